package com.sap.sce.engine.eval;

/**
 * This class represents the division of 2 terms, e.g. "x/y".
 *
 *@exclude
 */
public class eval_bnum_div_term extends eval_bnum_term
{
   /**
    * Divides term1 by term2.
    */
   final protected double evalx_fn(double term1, double term2)
   {
      // Floating-point division: dividing by zero gives infinity or NaN rather than throwing.
      return (term1 / term2);
   }

   /**
    * Returns the name of the term.
    */
   public String evalx_term_name()
   {
      return "div";
   }

   /**
    * Returns the type of the term.
    */
   public int evalx_term_type()
   {
      return 4;
   }

  /**
   * Returns the operator string of the term.
   */
   public String eval_get_op()
   {
      return "/";
   }

}
