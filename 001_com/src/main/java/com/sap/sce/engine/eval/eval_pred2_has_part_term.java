package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.kb_decomp_item;

/**
 * A constraint evaluator that checks whether a given instance has
 * an item with a specified position id in its decomposition.
 */

class eval_pred2_has_part_term extends eval_pred2_has_non_modeled_part_term {

   /**
    * Null until evalx_set_decomp_item is called; eval_pred then passes null as args[1].
    */
   private kb_decomp_item   m_decomp_item;
   private int              m_pos_id;

   /* load: initializes term from database buffer
    * ------------------------------------------ */
   public void evalx_load(evali_load_data p_load_data_arg) {
      super.evalx_load(p_load_data_arg);
      // Position id read from the op int; save writes it back through evalx_fill_data.
      m_pos_id = p_load_data_arg.evalx_get_op_int();
   }

   protected kb_decomp_item evalx_get_decomp_item() {
      return m_decomp_item;
   }

   void evalx_set_decomp_item(kb_decomp_item p_decomp_item) {
   	m_decomp_item = p_decomp_item;
   }

   int evalx_get_pos_id() { return m_pos_id; }

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "has_part";
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      return 220;
   }

   // save data_p
   public void evalx_save_term(eval_save_data save_data_p, int term_p) {
      int arg1 = save_data_p.evalx_save_term(evalx_get_instance_term());
      int arg2 = save_data_p.evalx_save_term(evalx_get_icol_term());
      // The position id goes in the op slot, so load restores it.
      save_data_p.evalx_fill_data(this, term_p, m_pos_id, arg1, arg2);
   }
}
