/*
 * Abstract base for boolean facet checks on a variable. It adds an integer read from the arg1
 * column at load time, which subclasses get through evclx_get_inst_type.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_bool_term;
import com.sap.sce.engine.eval.evali_load_data;

public abstract class evcl_rvar_facet_term
  extends evcl_var_term implements evali_bool_term
{
  //
  // members
  //
  private int m_inst_type;

  //
  // evclx_get_inst_type
  //
  protected int evclx_get_inst_type()
  {
    return m_inst_type;
  }


  //
  // evalx_load processing
  //
  public void evalx_load(evali_load_data load_data)
  {
    // The parent state is loaded before the extra integer is read.
    super.evalx_load(load_data);

    m_inst_type = load_data.evalx_get_int(load_data.evalx_arg1_column());
  }
}
