/*
 * Treats equality of two domain variables as a restriction. The domain of each side is evaluated
 * through the debugger, their intersection is computed, and the same intersection is passed to
 * both variables. Loading casts both arguments to domain variable terms, and printing joins them
 * with the EQ operator.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sxe.util.domain;

/**
 * Equality of two symbolic domain variables: both domains are restricted to their intersection.
 */
class eval_sxpr_eq_term extends eval_pred2_term {

   private eval_lvar_dom_term m_var1;
   private eval_lvar_dom_term m_var2;

   public void evalx_load(evali_load_data load_data) {
      m_var1 = (eval_lvar_dom_term) load_data.evalx_get_arg1();
      m_var2 = (eval_lvar_dom_term) load_data.evalx_get_arg2();
   }

   /**
    * Returns true whatever the intersection holds, even when it is empty. For example, domains
    * {a,b,c} and {b,c,d} are both set to {b,c}.
    */
   public boolean evalx_eval_pred(evali_evaluator_info info) {
      dbg_debugger debugger = info.evalx_get_debugger();
      domain d = debugger.evalx_eval_domain(m_var1, info).
         util_intersection(debugger.evalx_eval_domain(m_var2, info));
      m_var1.evalx_set_domain(info, d);
      m_var2.evalx_set_domain(info, d);
      return true;
   }

   public void evalx_save_term(eval_save_data save_data, int term_offset) {
      save_data.evalx_default_fill(this, term_offset, m_var1, m_var2);
   }

   public String evalx_term_name() {
      return "sxpr_eq";
   }

   public int evalx_term_type() {
      return 218;
   }

   public evali_term eval_chase_arg1() {
      return m_var1;
   }

   public evali_term eval_chase_arg2() {
      return m_var2;
   }

   public void eval_print_term(StringBuffer buffer, eval_binding_table binding) {
      eval_chase_arg1().eval_print_term(buffer, binding);
      buffer.append(eval_get_op());
      eval_chase_arg2().eval_print_term(buffer, binding);
   }

   public String eval_get_op() {
      return " EQ ";
   }
}
