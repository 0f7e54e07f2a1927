package com.sap.sce.engine.eval;

/**
 * This term is a container for the TLinExpr:LE constraint.
 * It bundles the list of involved variables to a constraint.
 */

public class eval_pred2_linexpr_le_term extends eval_pred2_linexpr_term {

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "linexpr_le";
   }

   /**
    * LE code 302; it has to stay distinct from the other linexpr codes.
    */
   protected int eval_linexpr_code() {
      return 302;
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      // Runtime type 214; it must be unique among term types.
      return 214;
   }

   public String eval_get_op() {
      return " LE ";
   }

}
