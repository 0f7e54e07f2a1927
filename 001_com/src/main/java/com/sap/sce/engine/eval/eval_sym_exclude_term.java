package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;

/**
 * Computes the symbolic value of the right side expression and passes it as
 * the excluded value to the symbolic variable provided on the left side.
 */
class eval_sym_exclude_term
  extends eval_exclude_term 
{
  /**
   * Variable to be excluded
   */
  private eval_lvar_excl_val_sym_term m_var_term;

  /**
   * Expression to be the exclusion value
   */
  private evali_sym_term m_val_term;

  public void evalx_load(evali_load_data load_data) 
  {
    m_var_term = (eval_lvar_excl_val_sym_term) load_data.evalx_get_arg1 ();
    m_val_term = (evali_sym_term) load_data.evalx_get_arg2 ();
  }

  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    // The right side is evaluated before the variable is touched.
    cstic_value csticValue = info.evalx_get_debugger().evalx_eval_sym(m_val_term,info);
    // The term's result is the result of setting the excluded value, so a refused exclusion makes
    // the term false.
    return m_var_term.evalx_set_value (info, csticValue);
  }

  public String evalx_term_name()
  {
    return "sym exclude";
  }

  public int evalx_term_type()
  {
    return 142;
  }

  public void evalx_save_term (eval_save_data sd, int start)
  {
    sd.evalx_default_fill (this, start, m_var_term, m_val_term);
  }

  public evali_term eval_chase_arg1()
  {
    return m_var_term;
  }

  public evali_term eval_chase_arg2()
  {
    return m_val_term;
  }

  public void eval_print_term(StringBuffer buff, eval_binding_table table)
  {
    buff.append("(");
    eval_chase_arg1().eval_print_term(buff,table);
    buff.append(" ").append(eval_get_op()).append(" ");
    eval_chase_arg2().eval_print_term(buff,table);
    buff.append(")");
  }

  public String eval_get_op()
  {
    // With eval_print_term this gives (var <> value).
    return "<>";
  }
}
