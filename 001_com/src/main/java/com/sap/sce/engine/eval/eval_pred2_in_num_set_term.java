/*
 * Tests whether a number lies in a domain. The number term is evaluated through the debugger to a
 * double and wrapped as a float value. The domain term is evaluated the same way. The domain's
 * membership test on the wrapped number is the predicate's result. Printing gives the form (num
 * ELEMENT_OF domain).
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.sequence_domain_element;

/**
 * Checks whether a number is part of a number domain
 */

class eval_pred2_in_num_set_term extends eval_pred2_term {

   private evali_num_term m_num;

   private evali_domain_term m_domain;

   /* load: initializes term from database buffer
    * ------------------------------------------ */
   public void evalx_load(evali_load_data p_load_data_arg) {
      /* setup subterms
       * -------------- */
      m_num = (evali_num_term) p_load_data_arg.evalx_get_arg1();

      m_domain = (evali_domain_term) p_load_data_arg.evalx_get_arg2();
   }

   /* eval_pred: stack oriented inference predicate, returns
    *    true for success;
    * ---------------------------------------------------- */
   public boolean evalx_eval_pred(evali_evaluator_info p_evaluator_info_arg_in) {

      /* get argument from the stack
       * --------------------------- */
      cstic_value num = evalx_eval_num_term(p_evaluator_info_arg_in);

      /* get domain arg
       * -------------- */
      domain dom = evalx_eval_dom_term(p_evaluator_info_arg_in);

      // The cast needs the value from evalx_eval_num_term to be a sequence_domain_element;
      // otherwise a ClassCastException is thrown.
      return dom.util_member_p((sequence_domain_element) num);
   }

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "in_num_set";
   }

   /**
    * Protected and overridable; the double from the debugger becomes a cstic_value through
    * float_value_imp.get_float_value.
    */
   protected cstic_value evalx_eval_num_term(evali_evaluator_info p_evaluator_info_arg_in) {
      double num = p_evaluator_info_arg_in.evalx_get_debugger().evalx_eval_num(m_num, p_evaluator_info_arg_in);
      return float_value_imp.get_float_value(num);
   }

   protected domain evalx_eval_dom_term(evali_evaluator_info p_evaluator_info_arg_in) {
      return  p_evaluator_info_arg_in.evalx_get_debugger().evalx_eval_domain(m_domain, p_evaluator_info_arg_in);
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      return 200;
   }

   // save data
   public void evalx_save_term(eval_save_data save_data_p, int term_p) {
      // Saves the number and domain terms as the two arguments through the shared default layout.
      save_data_p.evalx_default_fill(this, term_p, m_num, m_domain);
   }

   public evali_term eval_chase_arg1() {
      return m_num;
   }

   public evali_term eval_chase_arg2() {
      return m_domain;
   }

   public void eval_print_term(StringBuffer sb, eval_binding_table binding_table_p) {

      sb.append("(");

      eval_chase_arg1().eval_print_term(sb,binding_table_p);

      sb.append(" ELEMENT_OF ");

      eval_chase_arg2().eval_print_term(sb,binding_table_p);

      sb.append(")");
   }

   /** get_op: return operation string
    * ------------------------------- */
   public String eval_get_op() {
      // Returns null because eval_print_term writes the ELEMENT_OF keyword itself.
      return null;
   }


}
