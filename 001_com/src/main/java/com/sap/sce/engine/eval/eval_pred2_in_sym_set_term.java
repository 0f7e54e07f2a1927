package com.sap.sce.engine.eval;

import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * Checks whether a symbol is part of a symbol domain
 */

class eval_pred2_in_sym_set_term extends eval_pred2_term {

   /**
    * Symbol operand; it is tested against the domain.
    */
   private evali_sym_term m_sym;

   private evali_domain_term m_domain;

   /* load: initializes term from database buffer
    * ------------------------------------------ */
   public void evalx_load(evali_load_data p_load_data_arg) {
      /* setup subterms
       * -------------- */
      m_sym = (evali_sym_term) p_load_data_arg.evalx_get_arg1();
      m_domain = (evali_domain_term) p_load_data_arg.evalx_get_arg2();
   }

   /* eval_pred: stack oriented inference predicate, returns
    *    true for success;
    * ---------------------------------------------------- */
   public boolean evalx_eval_pred(evali_evaluator_info p_evaluator_info_arg_in) {

      /* get argument from the stack
       * --------------------------- */
      symbol_value_imp sym = evalx_eval_sym_term(p_evaluator_info_arg_in);

      /* get domain arg
       * -------------- */
      domain dom = evalx_eval_dom_term(p_evaluator_info_arg_in);

      // Membership in the domain decides the result; no symbol conversion is done.
      return dom.util_member_p(sym);
   }

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "in_sym_set";
   }

   /**
    * Goes through the debugger so the evaluation can be traced.
    */
   protected symbol_value_imp evalx_eval_sym_term(evali_evaluator_info p_evaluator_info_arg_in) {
      return p_evaluator_info_arg_in.evalx_get_debugger().evalx_eval_sym(m_sym, p_evaluator_info_arg_in);
   }

   protected domain evalx_eval_dom_term(evali_evaluator_info p_evaluator_info_arg_in) {
      return p_evaluator_info_arg_in.evalx_get_debugger().evalx_eval_domain(m_domain, p_evaluator_info_arg_in);
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      return 201;
   }

   public void evalx_save_term(eval_save_data save_data_p, int term_p) {
      save_data_p.evalx_default_fill(this, term_p, m_sym, m_domain);
   }

   public evali_term eval_chase_arg1() {
      return m_sym;
   }

   public evali_term eval_chase_arg2() {
      return m_domain;
   }

   /**
    * Prints as "(sym ELEMENT_OF domain)".
    */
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
      return null;
   }


}
