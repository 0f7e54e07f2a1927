package com.sap.sce.engine.eval;

/**
 * This class represents the subtraction of 2 terms, e.g. "x-y".
 *
 *@exclude
 */
public class eval_bnum_diff_term extends eval_bnum_term
{
   /**
    * Subtracts term2 from term1.
    */
   final protected double evalx_fn(double term1, double term2)
   {
      return (term1 - term2);
   }

   /**
    * Returns the name of the term.
    */
   public String evalx_term_name()
   {
      return "-";
   }

   /**
    * Returns the type of the term.
    */
   public int evalx_term_type()
   {
      return 2;
   }

  /**
   * Returns the operator string of the term.
   */
   public String eval_get_op()
   {
      return "-";
   }

}
