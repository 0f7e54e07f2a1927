package com.sap.sce.engine.eval;

/**
 * Container for the rule body of an aggregating rule.
 */

class eval_pred2_aggr_rule_body_term extends eval_pred2_term {

   /**
    * First subterm, set only by evalx_load; stays null until a term has been loaded.
    */
   private eval_control_term m_term1;

   private eval_control_term m_term2;

   /* load: initializes term from database buffer
    * ------------------------------------------ */
   public void evalx_load(evali_load_data p_load_data_arg) {
      /* setup subterms
       * -------------- */
      m_term1 = (eval_control_term) p_load_data_arg.evalx_get_arg1();
      m_term2 = (eval_control_term) p_load_data_arg.evalx_get_arg2();
   }

   /* eval_pred: stack oriented inference predicate, returns
    *    true for success;
    * ---------------------------------------------------- */
   public boolean evalx_eval_pred(evali_evaluator_info p_evaluator_info_arg) {
      // Always fails; this term only carries the rule body, and its subterms are reached through
      // the accessors below.
      return false;
   }

   /* get_term1: return first subterm of this term
    * -------------------------------------------- */
   eval_control_term evalx_get_term1() {
      return m_term1;
   }

   /* get_term2: return second subterm of this term
    * -------------------------------------------- */
   eval_control_term evalx_get_term2() {
      return m_term2;
   }

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      // The ERROR prefix marks this term in debug output as one that is not meant to be evaluated
      // directly.
      return "ERROR--pred2 aggregating rule term";
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      return 209;
   }

   public evali_term eval_chase_arg1() {
      return evalx_get_term1();
   }

   public evali_term eval_chase_arg2() {
      return evalx_get_term2();
   }

   /**
    * Assumes both subterms are loaded; a null subterm throws NullPointerException here.
    */
   public void eval_print_term(StringBuffer sb, eval_binding_table binding_table_p) {
      eval_chase_arg1().eval_print_term(sb, binding_table_p);
      sb.append(" , ");
      eval_chase_arg2().eval_print_term(sb, binding_table_p);
   }

   /** get_op: return operation string, null default
    * ------------------------------- */
   public String eval_get_op() {
      return null;
   }

}
