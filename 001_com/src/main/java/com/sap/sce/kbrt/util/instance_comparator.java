package com.sap.sce.kbrt.util;

import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.util.imp.instance_comparator_imp;

import java.io.PrintWriter;

/**
 * C_DEFAULT is created once when the interface is initialized and shared by all users, so
 * implementations used through it should not keep per-call state.
 */
public interface instance_comparator
{
  public static final instance_comparator C_DEFAULT = new instance_comparator_imp();

  /**
   * @param inst_1 the first instance of <code>cfg_ext_inst</code> to compare.
   * @param inst_2 the second instance of <code>cfg_ext_inst</code> to compare.
   * @exception IllegalArgumentException if one argument is <code>null</code>.
   * @return a value between [0 .. 1], where <code>1</code> means <em>equal</em>,
   * and <code>0</code> means <em>totally different</em>
   */
  public double compare(cfg_ext_inst inst_1, cfg_ext_inst inst_2);


  /** determines whether two instances are different and, optionally, lists the differences
   * @param inst_1 first instance
   * @param inst_2 second instance
   * @param out <code>PrintWriter</code> to which to print the difference details (may be <code>null</code>)
   * @return <code>true</code> if the instances are different 
   */
  public boolean diff(cfg_ext_inst inst_1, cfg_ext_inst inst_2, PrintWriter out);
  
  
  
  /**
   * Creates a cfg_inst_delta which describes the differences between two instances.
   * @param inst_1 the first instance of <code>cfg_ext_inst</code> to compare.
   * @param inst_2 the second instance of <code>cfg_ext_inst</code> to compare.
   * If <code>inst_1</code> or <code>inst_2</code> are <code>null</code>, a delta 
   * with change type <code>cfg_inst_delta.C_NEW</code> or <code>cfg_inst_delta.C_DELETED</code>, resp.,
   * is generated.
   * @exception IllegalArgumentException if both arguments are <code>null</code>.
   * @return a delta object, or <code>null</code> if both instances are identical.
   */
  public cfg_inst_delta diff(cfg_ext_inst inst_1, cfg_ext_inst inst_2);



}
