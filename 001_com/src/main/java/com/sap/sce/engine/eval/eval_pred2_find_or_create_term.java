/*
 * Builds the argument array for a find-or-create call of type 208 from a class term and an
 * optional column term, and always succeeds. Slot 0 gets the class evaluated through the debugger;
 * slot 1 gets the column value pairs, or the empty list C_NIL when there are no columns. The
 * wrapping assignment term evaluates this one first and then reads the evaluator's arguments.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.sys.seq.cons_cell;

class eval_pred2_find_or_create_term extends eval_pred2_term {

   private eval_class_term m_class;

   /**
    * Optional; null means no columns, which evaluation turns into C_NIL and printing leaves blank.
    */
   private eval_formal_in_term m_icols;

   /* load: initializes term from database buffer
    * ------------------------------------------ */
   public void evalx_load(evali_load_data p_load_data_arg) {
      /* setup subterms
       * -------------- */
      m_class = (eval_class_term) p_load_data_arg.evalx_get_arg1();
      m_icols = (eval_formal_in_term) p_load_data_arg.evalx_get_arg2();
   }

   public boolean evalx_eval_pred(evali_evaluator_info p_evaluator_info_arg_in) {
      /* call unknown fn (which finally will be put into unknowns)
       * -------------------------------------------------------------- */
      Object args[] = ((eval_evaluator_info)p_evaluator_info_arg_in).eval_get_args_for_fn(evalx_term_type());
      args[0] = p_evaluator_info_arg_in.evalx_get_debugger().evalx_eval_class(m_class,
                                                                 p_evaluator_info_arg_in);
      args[1] = ((m_icols != null)?m_icols.evalx_get_val_pairs(p_evaluator_info_arg_in):
                                   cons_cell.C_NIL);
      return true;
   }

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "find_or_create";
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      return 208;
   }

   // save data_p
   public void evalx_save_term(eval_save_data save_data_p, int term_p) {
      save_data_p.evalx_default_fill(this, term_p, m_class, m_icols);
   }


   public evali_term eval_chase_arg1() {
      return m_class;
   }

   public evali_term eval_chase_arg2() {
      return m_icols;
   }

   /**
    * Prints e.g. FIND_OR_CREATE( class , icols ), with the second slot empty when there are no
    * columns.
    */
   public void eval_print_term(StringBuffer sb, eval_binding_table binding_table_p) {
      sb.append("FIND_OR_CREATE( ");

      eval_chase_arg1().eval_print_term(sb, binding_table_p);

      sb.append(" , ");
      if (eval_chase_arg2() != null) {
         eval_chase_arg2().eval_print_term(sb, binding_table_p);
      }

      sb.append(" )");
   }

   /** get_op: return operation string
    * ------------------------------- */
   public String eval_get_op() {
      // No operator here; the enclosing assignment term prints = itself.
      return null;
   }

}
