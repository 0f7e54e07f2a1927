package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kb_decomp_item_imp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sxe.sys.seq.cons_cell;

/**
 * A constraint evaluator that checks whether a given instance has
 * an item with a non-modeled position in its decomposition.
 */

class eval_pred2_has_non_modeled_part_term extends eval_pred2_term {

   /**
    * Instance whose decomposition is tested.
    */
   private eval_rvar_inst_term m_instance;

   /**
    * Optional icols; null yields C_NIL in args[2].
    */
   private eval_formal_in_term m_icols;

   /* load: initializes term from database buffer
    * ------------------------------------------ */
   public void evalx_load(evali_load_data p_load_data_arg) {
      /* setup subterms
       * -------------- */
      m_instance = (eval_rvar_inst_term) p_load_data_arg.evalx_get_arg1();
      m_icols = (eval_formal_in_term) p_load_data_arg.evalx_get_arg2();
   }

   /* eval_pred: stack oriented inference predicate, returns
    * true for success;
    * ---------------------------------------------------- */
   public boolean evalx_eval_pred(evali_evaluator_info p_evaluator_info_arg_in) {
      /* call unknown fn (which finally will be put into unknowns)
       * -------------------------------------------------------------- */
      Object args[] = ((eval_evaluator_info)p_evaluator_info_arg_in).eval_get_args_for_fn(evalx_term_type() );
      args[0] = p_evaluator_info_arg_in.evalx_get_debugger().evalx_eval_inst(
                              evalx_get_instance_term(),
                              p_evaluator_info_arg_in);
      // Subclasses override this to pick a particular item; here it is always the shared
      // non-modeled item.
      args[1] = evalx_get_decomp_item();
      args[2] = ((m_icols != null)? m_icols.evalx_get_val_pairs(p_evaluator_info_arg_in):
                                    cons_cell.C_NIL);
      // Only sets up arguments, so it always succeeds.
      return true;
   }

   /**
    * Hook for eval_pred2_has_part_term; that subclass returns its own item here.
    */
   protected kb_decomp_item evalx_get_decomp_item() {
      return kb_decomp_item_imp.C_NON_MODELLED_ITEM;
   }

   /* get_instance_term: return first subterm of this term
    * ---------------------------------------------------- */
   eval_rvar_inst_term evalx_get_instance_term() {
      return m_instance;
   }

   protected eval_formal_in_term evalx_get_icol_term() {
      return m_icols;
   }

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "has_non_modeled_part";
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      return 204;
   }

   // save data_p
   public void evalx_save_term(eval_save_data save_data_p, int term_p) {
      // The default fill stores no op int; the subclass writes its position id on save.
      save_data_p.evalx_default_fill(this, term_p, m_instance, m_icols);
   }

   public evali_term eval_chase_arg1() {
      return m_instance;
   }

   public evali_term eval_chase_arg2() {
      return m_icols;
   }

   public void eval_print_term(StringBuffer sb, eval_binding_table binding_table_p) {
      sb.append("HAS_NONMODELED_PART( ");
      eval_chase_arg1().eval_print_term(sb,binding_table_p);
      sb.append(" , ");
      if ( eval_chase_arg2() != null) {
         eval_chase_arg2().eval_print_term(sb,binding_table_p);
      }
      sb.append(" )");
   }

   /** get_op: return operation string
    * ------------------------------- */
   public String eval_get_op() {
      return null;
   }
}
