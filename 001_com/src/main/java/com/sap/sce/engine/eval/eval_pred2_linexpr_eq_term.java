package com.sap.sce.engine.eval;

/**
 * This term is a container for the TLinExpr:EQ constraint.
 * It bundles the list of involved variables to a constraint.
 */

public class eval_pred2_linexpr_eq_term extends eval_pred2_linexpr_term {

   /* term_name: for debugging
    * ------------------------ */
   public String evalx_term_name() {
      return "linexpr_eq";
   }

   /**
    * Linear-expression code for EQ; the GE, LE, LT and GT codes are 301 to 305. Keep each code
    * unique.
    */
   protected int eval_linexpr_code() {
      return 303;
   }

   /* term_type: runtime type of this term
    * ------------------------------------ */
   public int evalx_term_type() {
      // Runtime type 213; type numbers must not clash with other terms.
      return 213;
   }

   public String eval_get_op() {
      return " EQ ";
   }

}
