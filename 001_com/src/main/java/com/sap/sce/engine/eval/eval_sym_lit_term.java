/*
 * Holds one symbol value taken from the loader's operand and returns it unchanged on every
 * evaluation, ignoring the evaluator info.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * Symbolic constant of a dependency.
 */
public class eval_sym_lit_term
  extends eval_sym_term
{
  private symbol_value_imp m_value;

  public symbol_value_imp evalx_eval_sym (evali_evaluator_info eval_info)
  {
    return m_value;
  }

  public String evalx_term_name ()
  {
    return "Sym lit: " + m_value;
  }

  public int evalx_term_type ()
  {
    return 57;
  }

  public void evalx_save_term (eval_save_data sd, int start)
  {
    // Saved by the uid of the value, the form evalx_load reads back.
    sd.evalx_default_fill (this, start, sd.evalx_get_bdt_value_uid (m_value));
  }

  public void evalx_load(evali_load_data load_data)
  {
    m_value = (symbol_value_imp)load_data.evalx_get_op_bdt_value ();
  }

  /**
   * Both chase methods return null, so a literal contributes no variables when eval_get_vars walks
   * a term tree.
   */
  public evali_term eval_chase_arg1()
  {
    return null;
  }

  public evali_term eval_chase_arg2()
  {
    return null;
  }

  public void eval_print_term (StringBuffer buff, eval_binding_table bplist)
  {
    // Prints the value through its string form, with no quoting.
    buff.append(m_value);
  }

  public String eval_get_op()
  {
    return null;
  }
}
