/*
 * Evaluates a has-part term and packages its result together with the local instance variable it
 * is assigned to, in the same way as the find-or-create wrapper. The inner term runs first through
 * the debugger, and its arguments are read back from the evaluator. The array for type 224 then
 * receives the instance or the variable term itself, the variable name and those inner arguments.
 */
package com.sap.sce.engine.eval;

/* ----------------------------------------------------------------------------
 * wrapper term for pred2_has_nonmodeled_part
 * ---------------------------------------------------------------------------- */

class eval_pred2_has_part_ass_term extends eval_pred2_term {

   private evali_lvar_inst_term m_inst;

   /**
    * Declared with the non-modeled-part type, but loading casts to eval_pred2_has_part_term, so
    * the loaded second argument must be that subclass.
    */
   private eval_pred2_has_non_modeled_part_term m_has_part;

   /* load: initializes term from database buffer
    * ------------------------------------------ */
   public void evalx_load(evali_load_data p_load_data_arg) {
      /* setup subterms
       * -------------- */
      m_inst = (evali_lvar_inst_term) p_load_data_arg.evalx_get_arg1();

      m_has_part = (eval_pred2_has_part_term) p_load_data_arg.evalx_get_arg2();
   }

   /* eval_pred: stack oriented inference predicate, returns
    * true for success;
    * ---------------------------------------------------- */
   public boolean evalx_eval_pred(evali_evaluator_info p_evaluator_info_arg_in) {
      /* set up unknown fn argument (which finally will be put into unknowns)
       * -------------------------------------------------------------- */
      p_evaluator_info_arg_in.evalx_get_debugger().evalx_eval_pred(m_has_part, p_evaluator_info_arg_in);

      // Fetched before this term's own array is requested, so it comes from the state the inner
      // evaluation left.
      Object temp_args[]= ((eval_evaluator_info)p_evaluator_info_arg_in).eval_get_args();
      Object args[] = ((eval_evaluator_info)p_evaluator_info_arg_in).eval_get_args_for_fn(evalx_term_type());
      args[0] = m_inst.evalx_get_instance(p_evaluator_info_arg_in);
      // An unknown state stops with false before the name and inner arguments are set.
      if (p_evaluator_info_arg_in.evalx_unknown_p()) return false;
      // An unbound variable passes the variable term itself in place of the instance.
      if (args[0] == null) {
         args[0] = m_inst;
      }
      args[1] = m_inst.evalx_get_var_name(p_evaluator_info_arg_in.evalx_get_binding_table());
      args[2] = temp_args;
      return true;
   }

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "has_part_ass";
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      return 224;
   }

   // save data
   public void evalx_save_term(eval_save_data save_data_p, int term_p) {
      int arg1 = save_data_p.evalx_save_term(evalx_get_instance_term());
      int arg2 = save_data_p.evalx_save_term(evalx_get_has_part_term());

      // Both subterms are saved first; their returned numbers become the arguments and the op slot
      // is 0.
      save_data_p.evalx_fill_data(this, term_p, 0, arg1, arg2);
   }

   public evali_lvar_inst_term evalx_get_instance_term() {
      return m_inst;
   }

   public eval_pred2_has_non_modeled_part_term evalx_get_has_part_term() {
      return m_has_part;
   }

   public evali_term eval_chase_arg1() {
      return m_has_part;
   }

   public evali_term eval_chase_arg2() {
      return m_inst;
   }

   /**
    * Prints the variable, then =, then the inner has-part text.
    */
   public void eval_print_term(StringBuffer sb, eval_binding_table binding_table_p) {
      eval_chase_arg2().eval_print_term(sb,binding_table_p);
      sb.append(eval_get_op());
      eval_chase_arg1().eval_print_term(sb,binding_table_p);
   }

   /** get_op: return operation string
    * ------------------------------- */
   public String eval_get_op() {
      return "=";
   }
}
