package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.util.symbol_value;

import java.io.Serializable;

/**
 * Pms variables are Serializable, so implementations must keep their fields serializable or mark
 * them transient; the getters below expose the dependency, subpattern, name and owning class to
 * the pms engine.
 */
public interface kbrti_pms_variable extends Serializable
{
  /** 
   * Clean up after yourself and you'll forget about it.
   */
  public void clean();

  /**
   * the function is shared by dnns, cstics and gvps.
   * the mapping gives back the underlying dependency untill the lowest
   * one there because the rules depending on the underlying dependent variables
   * have to be copied by the pms engine.
   */
  public kbrti_pms_dep_in_net kbrt_pms_get_dependency();
  
  /**
   * packaged: return the subpattern belonging to the pms_variable..
   */
  public kbrti_pms_sp kbrt_pms_get_sp();

  /**
   * packaged: get the name property of the given pms_variable.
   */
  public symbol_value kbrt_pms_get_name();

  /** 
   * @return  the class that this variable belongs to
   */
  public oo_class kbrt_pms_get_oo_class();
  
}
