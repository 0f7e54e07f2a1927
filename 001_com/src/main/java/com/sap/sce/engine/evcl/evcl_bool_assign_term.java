/*
 * Assigns boolean true through a variable term whose class is chosen at load time from the arg2
 * column, and shows itself to the term tree as a one-argument "=" term that wraps that variable.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_assign_term;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.boolean_value_imp;

public class evcl_bool_assign_term extends eval_assign_term {
  
  private evcl_lvar_term m_lvar_term;

  /**
   * Must run before evalx_eval_pred, which dereferences m_lvar_term without a null check; codes 1
   * to 4 pick the subclass, and any other code is rejected as a database inconsistency.
   */
  public void evalx_load(evali_load_data evali_load_data) {
    // arg2: assign type
    switch(evali_load_data.evalx_get_int(evali_load_data.evalx_arg2_column())) {
      case(1):
        m_lvar_term = new evcl_lvar_inv_bool_term();
      break;
      case(2): 
        m_lvar_term = new evcl_lvar_req_bool_term();
      break;
      case(3):
        m_lvar_term = new evcl_lvar_nil_bool_term();
      break;
      case(4):
        m_lvar_term = new evcl_lvar_noinp_bool_term();
      break;
      default: throw new  exc_inconsistent_database("invalid arg2 in bool assign term: " + 
          evali_load_data.evalx_get_int(evali_load_data.evalx_arg2_column()));
    }
    // The chosen variable term reads its own fields from the same load data.
    m_lvar_term.evalx_load(evali_load_data);
  }

  public boolean evalx_eval_pred(evali_evaluator_info evaluator_info) {
    cstic_value new_value = boolean_value_imp.get_boolean_value(true);
    // The predicate's result is whatever evalx_set_value reports for that assignment.
    return m_lvar_term.evalx_set_value(evaluator_info, new_value);
  }

  public String evalx_term_name() {
    return "boolean assign";
  }

  public int evalx_term_type() {
    return 130;
  }
  
  public evali_term eval_chase_arg1() {
    return m_lvar_term;
  }
  
  public evali_term eval_chase_arg2() {
    return null;
  }

  public void eval_print_term(StringBuffer sb, eval_binding_table binding_table) {
    eval_chase_arg1().eval_print_term(sb, binding_table);
  }

  public String eval_get_op() {
    return "=";
  }

}
