/*
 * Numeric assignment term, type 131. Loading reads the target characteristic from the operator
 * column and the value term from the first argument column. Evaluation computes the value term
 * and, only when the result is known, stores it as a float on the evaluator's self instance,
 * recording the owner. Printing renders the assignment as the characteristic's text, the operator
 * and the value term.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_assign_term;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_num_term;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.float_value_imp;

/**
 * class evcl_num_assign_term
 */
public class evcl_num_assign_term extends eval_assign_term
{
  private kbrti_cstic_internal        m_cstic;
  /**
   * The loader's cast makes loading fail with ClassCastException when the argument is not numeric.
   */
  private evali_num_term m_val_term;

  public void evalx_load(evali_load_data load_data)
  {
    m_cstic = load_data.evalx_get_op_cstic();
    m_val_term = (evali_num_term) load_data.evalx_get_arg1();
  }

  /**
   * Returns false without assigning when the value is unknown; a known result such as 2.5 is
   * stored as float 2.5 and the method returns true.
   */
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    // Evaluation goes through the evaluator's debugger rather than calling the term directly.
    double result = info.evalx_get_debugger().evalx_eval_num(m_val_term, info);

    if (info.evalx_unknown_p()) {
      return false;
    } else {
      cstic_value value = float_value_imp.get_float_value(result);
      evclx_assign(info, m_cstic, value);
      return true;
    }
  }

  public String evalx_term_name()
  {
    return "num assign: " + m_cstic;
  }

  /**
   * Protected, so a subclass can change how the computed value is stored.
   */
  protected void evclx_assign(evali_evaluator_info info,
                                  kbrti_cstic_internal cstic, cstic_value value)
    {
      info.evalx_get_self().ddb_set_or_replace_val(cstic, value,
                                         info.evalx_get_owner());
    }

       protected kbrti_cstic_internal evclx_get_cstic()
    {
      return m_cstic;
    }

  public int evalx_term_type()
  {
    return 131;
  }

  public evali_term eval_chase_arg1()
  {
    return m_val_term;
  }

  public evali_term eval_chase_arg2()
  {
    return null;
  }

  /**
   * Needs a loaded term, because both the characteristic and the first argument are dereferenced;
   * for example, it produces "WIDTH = " followed by the value term's text.
   */
  public void eval_print_term(StringBuffer buffer, eval_binding_table binding)
  {
    buffer.append(m_cstic.expl_get_text());
    buffer.append(" ").append(eval_get_op()).append(" ");
    eval_chase_arg1().eval_print_term(buffer, binding);
  }

  public String eval_get_op() {
    return "=";
  }

}
