package com.sap.sce.engine.eval;

/**
 * This class represents the addition of 2 terms, e.g. "x+y".
 *
 *@exclude
 */
public class eval_bnum_plus_term extends eval_bnum_term
{
   /**
    * Adds term1 and term2.
    */
   final protected double evalx_fn(double term1, double term2)
   {
      return (term1 + term2);
   }

   /**
    * Returns the name of the term.
    */
   public String evalx_term_name()
   {
      return "+";
   }

   /**
    * Returns the type of the term.
    */
   public int evalx_term_type()
   {
      return 1;
   }

  /**
   * Returns the operator string of the term.
   */
   public String eval_get_op()
   {
      return "+";
   }

}
