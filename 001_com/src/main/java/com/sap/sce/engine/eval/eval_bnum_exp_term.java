package com.sap.sce.engine.eval;

/**
 * This class represents the exponentiation of 2 terms, e.g. "x**y". This is equivalent to the java.lang.Math.pow(double, double) method.
 *
 *@exclude
 */
public class eval_bnum_exp_term extends eval_bnum_term
{
   /**
    * Raises term1 to the power of term2.
    */
   final protected double evalx_fn(double term1, double term2)
   {
      // Follows Math.pow, so for example a negative base with a fractional exponent gives NaN.
      return Math.pow(term1, term2);
   }

   /**
    * Returns the name of the term.
    */
   public String evalx_term_name()
   {
      return "power";
   }

   /**
    * Returns the type of the term.
    */
   public int evalx_term_type()
   {
      return 5;
   }

  /**
   * Returns the operator string of the term.
   */
   public String eval_get_op()
   {
      return "**";
   }

}
