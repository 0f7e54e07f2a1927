package com.sap.sce.engine.eval;

import com.sap.sxe.sys.seq.cons_cell;

/**
 * This class represents all AND expressions. Hence this is a recursive structure composed of 2 eval_X terms.
 *
 *@exclude
 */
public class eval_blog_and_term extends eval_blog_term
{
   public boolean evalx_eval_pred(evali_evaluator_info info)
   {
      // && skips the second argument when the first is false, so its side effects do not run.
      return (evalx_eval_term0(info) && evalx_eval_term1(info));
   }

   public String evalx_term_name()
   {
      return "and()";
   }

   public int evalx_term_type()
   {
      return 40;
   }

   public String eval_get_op()
   {
      return " AND ";
   }
  /**
   * Flattens nested AND terms into a list whose tail is known.
   * Arguments that are not AND terms are added as they are.
   */
   public cons_cell eval_listify(cons_cell known)
   {
      cons_cell conds = known;

      evali_term first_cond = eval_chase_arg1();
      evali_term rest_cond  = eval_chase_arg2();

      if (rest_cond != null)
      {
         if (rest_cond instanceof eval_blog_and_term)
            conds = ((eval_blog_and_term)rest_cond).eval_listify(conds);
         else
            conds = conds.cons(rest_cond);
      }

      if (first_cond != null)
      {
         if (first_cond instanceof eval_blog_and_term)
            conds = ((eval_blog_and_term)first_cond).eval_listify(conds);
         else
            conds = conds.cons(first_cond);
      }

      return conds;
   }

}
