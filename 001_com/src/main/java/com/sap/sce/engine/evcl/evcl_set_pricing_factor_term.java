/*
 * Control term that evaluates a symbolic pricing condition and a numeric factor, then records that
 * factor on the current instance for one characteristic. evalx_load must run first, because it
 * fills all three fields from the load data. Evaluation returns false as soon as either argument
 * is unknown, so no factor is set from partial input.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_control_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_load_data;
import com.sap.sce.engine.eval.evali_num_term;
import com.sap.sce.engine.eval.evali_sym_term;
import com.sap.sce.engine.eval.evali_term;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.imp.symbol_value_imp;

public class evcl_set_pricing_factor_term extends eval_control_term {
  private kbrti_cstic_internal m_cstic;
  private evali_sym_term       m_pricing_cond;
  private evali_num_term       m_factor;

  public void evalx_load (evali_load_data load_data) {
    m_cstic              = load_data.evalx_get_op_cstic();
    m_pricing_cond       = (evali_sym_term) load_data.evalx_get_arg1();
    m_factor             = (evali_num_term) load_data.evalx_get_arg2();
  }

  public boolean evalx_eval_pred (evali_evaluator_info info) {
    ddb_inst self                   = info.evalx_get_self();
    dbg_debugger debugger           = info.evalx_get_debugger();
    // The condition is evaluated before the factor, so when the condition is unknown the factor
    // term is never evaluated.
    symbol_value_imp pricing_cond   = debugger.evalx_eval_sym(m_pricing_cond, info);

    if (info.evalx_unknown_p()) { return false; }

    double factor                   = debugger.evalx_eval_num(m_factor, info);

    if (info.evalx_unknown_p()) { return false; }

    // The double is wrapped as a float value, and the write is attributed to the evaluator's
    // normal owner, not its default owner.
    self.ddb_set_pricing_factor(m_cstic, pricing_cond, float_value_imp.get_float_value(factor), 
                                info.evalx_get_owner());
    return true;
  }

  public String evalx_term_name() {
    return "set_pricing_factor: " + m_cstic;
  }

  public int evalx_term_type() {
    return 238;
  }

  /**
   * Arg1 is the factor and arg2 is the pricing condition, which is the reverse of the order in
   * which evalx_load reads them.
   */
  public evali_term eval_chase_arg1() { return m_factor; }

  public evali_term eval_chase_arg2() { return m_pricing_cond; }

  public void eval_print_term (StringBuffer buf, eval_binding_table binding) {
    buf.append("SET_PRICING_FACTOR( ")
      .append(m_cstic.expl_get_text())
      .append(" ,");

    // With the chase order above, the output reads as SET_PRICING_FACTOR( text ,factor )
    // condition.
    eval_chase_arg1().eval_print_term(buf, binding);
    buf.append(" ) ");
    eval_chase_arg2().eval_print_term(buf, binding);
  }

  public String eval_get_op() { return null; }
}
