package com.sap.sce.engine.eval;

/**
 * This term is a container for the TLinExpr:GT constraint.
 * It bundles the list of involved variables to a constraint.
 */

public class eval_pred2_linexpr_gt_term extends eval_pred2_linexpr_term {

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "linexpr_gt";
   }

   /**
    * GT code 305, the highest of the linear-expression codes.
    */
   protected int eval_linexpr_code() {
      return 305;
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      // Runtime type 217; it must be unique among term types.
      return 217;
   }

   public String eval_get_op() {
      return " GT ";
   }

}
