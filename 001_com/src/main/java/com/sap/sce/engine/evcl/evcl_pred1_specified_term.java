/*
 * Predicate that tests whether a variable's characteristic has a value. Single-valued
 * characteristics are checked through evclx_get_value and all others through evclx_get_values.
 * Either way the characteristic counts as specified when the lookup returns non-null, and the
 * result is reported as known.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_pred1_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;

public class evcl_pred1_specified_term extends eval_pred1_term
{
  //
  // members
  //
  private evcl_rvar_term m_var;


  //
  // evalx_load processing
  //
  public void evalx_load(evali_load_data load_data)
  {
    m_var = (evcl_rvar_term)load_data.evalx_get_arg1();
  }


  //
  // evalx_eval_pred
  //
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    boolean result;

    kbrti_cstic_internal cstic = m_var.evclx_get_cstic();
    // The characteristic's valuedness picks the lookup. For example, a single-valued
    // characteristic with no value gives null, so the result is false.
    if(cstic.kb_single_valued_p())
      result = m_var.evclx_get_value(info) != null;
    else
      result = m_var.evclx_get_values(info) != null;

    // This is set after the lookup, so it decides the flag the caller reads, whatever the lookup
    // set.
    info.evalx_set_known();
    return result;
  }


  //
  // evalx_term_name
  //
  public String evalx_term_name()
  {
    return "specified";
  }


  //
  // generic
  //
  public int evalx_term_type()
  {
    return 185;
  }

  public evali_term eval_chase_arg1()
  {
    return m_var;
  }

  public evali_term eval_chase_arg2()
  {
    return null;
  }

  public void eval_print_term(StringBuffer buffer,
                              eval_binding_table binding)
  {
    buffer.append("specified ");
    eval_chase_arg1().eval_print_term(buffer, binding);
  }

  public String eval_get_op()
  {
    return null;
  }
}
