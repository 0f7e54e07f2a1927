package com.sap.sce.engine.eval;

/**
 * This term is a container for the TLinExpr:LT constraint.
 * It bundles the list of involved variables to a constraint.
 */

public class eval_pred2_linexpr_lt_term extends eval_pred2_linexpr_term {

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "linexpr_lt";
   }

   /**
    * LT code 304; it has to stay distinct from the other linexpr codes.
    */
   protected int eval_linexpr_code() {
      return 304;
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      // Runtime type 216; it must be unique among term types.
      return 216;
   }

   public String eval_get_op() {
      return " LT ";
   }

}
