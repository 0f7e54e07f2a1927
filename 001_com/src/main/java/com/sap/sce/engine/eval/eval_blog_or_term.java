package com.sap.sce.engine.eval;

/**
 * This class represents all OR expressions. Hence this is a recursive structure composed of 2 eval_X terms.
 *
 *@exclude
 */
public class eval_blog_or_term extends eval_blog_term
{
   public boolean evalx_eval_pred(evali_evaluator_info info)
   {
      // || skips the second argument when the first is true.
      return (evalx_eval_term0(info) || evalx_eval_term1(info));
   } 

   public String evalx_term_name()
   {
      return "or()";
   }

   public int evalx_term_type()
   {
      return 41;
   }

   public String eval_get_op()
   {
      return " OR ";
   }

}
