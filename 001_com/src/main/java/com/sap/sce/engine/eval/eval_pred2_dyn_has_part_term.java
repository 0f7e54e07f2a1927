/*
 * Binds an instance to one item of its decomposition and prepares the arguments of a dynamic
 * has-part call. Loading takes an instance term and a part term. Evaluation fills the three-slot
 * array the evaluator hands out for type 228 with the evaluated instance, the decomposition item
 * and the column value pairs. The item is looked up by the part term's position number, its
 * position class or both, and a failed lookup throws an internal error instead of making the
 * predicate false.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.util.bdt_value;

/**
 * Retrieves the items of a decomposition variable
 */

public class eval_pred2_dyn_has_part_term extends eval_pred2_term {

   private eval_rvar_inst_term m_instance;

   /**
    * Supplies the position used to find the decomposition item and the optional column term; both
    * chase methods reach their subterms through it.
    */
   private eval_part_term m_part;

   /* load: initializes term from database buffer
    * ------------------------------------------ */
   public void evalx_load(evali_load_data p_load_data_arg) {
      /* setup subterms
       * -------------- */
      m_instance = (eval_rvar_inst_term) p_load_data_arg.evalx_get_arg1();
      m_part = (eval_part_term) p_load_data_arg.evalx_get_arg2();
   }

   public void evalx_save_term(eval_save_data save_data_p, int term_p) {
      save_data_p.evalx_default_fill(this, term_p, m_instance, m_part);
   }

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "(dyn) has_part";
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      return 228;
   }

   /* eval_pred: stack oriented inference predicate, returns
    *    true for success;
    * ---------------------------------------------------- */
   public boolean evalx_eval_pred(evali_evaluator_info p_evaluator_info_arg_in) {
      // May be null; then the third argument is the empty list C_NIL rather than null.
      eval_formal_in_term icols = m_part.evalx_get_icols();

      Object args[] = ((eval_evaluator_info)p_evaluator_info_arg_in).eval_get_args_for_fn(evalx_term_type());
      args[0] = p_evaluator_info_arg_in.evalx_get_debugger().evalx_eval_inst(
                              evalx_get_instance_term(),
                              p_evaluator_info_arg_in);
      args[1] = evalx_get_decomp_item(p_evaluator_info_arg_in);
      args[2] = ((icols != null) ? icols.evalx_get_val_pairs(p_evaluator_info_arg_in)
                                 : cons_cell.C_NIL);
      // Always reports success; a missing item surfaces as the exception thrown from
      // evalx_get_decomp_item, not as false.
      return true;
   }

   protected kb_decomp_item evalx_get_decomp_item(evali_evaluator_info p_evaluator_info_arg_in) {
      // Reads the instance directly, not through the debugger as evalx_eval_pred does for args[0].
      kb_decomp decomp = evalx_get_instance_term().evalx_get_instance(p_evaluator_info_arg_in).ddb_get_decomp();

      bdt_value pos_no = m_part.evalx_get_bom_pos().evalx_get_pos_no(p_evaluator_info_arg_in);
      eval_class_term pos_type = m_part.evalx_get_bom_pos().evalx_get_pos_type();

      kb_decomp_item decomp_item = null;
      // Chooses the lookup by which keys exist: class only, number only (as its external string),
      // or both; e.g. a null pos_no with a set pos_type gives a lookup by class alone.
      if (pos_no == null && pos_type != null) {
         decomp_item = decomp.kb_find_decomp_item(pos_type.evalx_eval_class(p_evaluator_info_arg_in));
      } else if (pos_type == null && pos_no != null) {
         decomp_item = decomp.kb_find_decomp_item(pos_no.to_ext_string());
      } else if (pos_type != null && pos_no != null) {
         decomp_item = decomp.kb_find_decomp_item(pos_no.to_ext_string(), pos_type.evalx_eval_class(p_evaluator_info_arg_in));
      } else {
         // Neither a number nor a class is set, so there is no key to search by.
         throw new exc_internal_error("no decomp item available");
      }
      // A key was given but the decomposition has no matching item.
      if (decomp_item == null) {
         throw new exc_internal_error("no decomp item available");
      }
      return decomp_item;
   }

   /* get_instance_term: return first subterm of this term
    * ---------------------------------------------------- */
   eval_rvar_inst_term evalx_get_instance_term() {
      return m_instance;
   }

   public evali_term eval_chase_arg1() {
      return m_part;
   }

   public evali_term eval_chase_arg2() {
      return m_part.evalx_get_icols();
   }

   /**
    * Writes e.g. inst= DYN_HAS_PART( part , icols ), leaving the columns out when the part has
    * none.
    */
   public void eval_print_term(StringBuffer sb, eval_binding_table binding_table_p) {
      m_instance.eval_print_term(sb, binding_table_p);
      sb.append(eval_get_op());
      sb.append(" DYN_HAS_PART( ");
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
      return "=";
   }

}
