/*
 * Negates the boolean result of its single argument, which the base class evaluates through the
 * debugger.
 */
package com.sap.sce.engine.eval;

/**
 * This class represents the NOT expression.
 *
 *@exclude
 */
public class eval_ulog_not_term extends eval_ulog_term
{
   public boolean evalx_eval_pred(evali_evaluator_info info)
   {
      return !evalx_eval_term0(info);
   }

   public String evalx_term_name()
   {
      return "not()";
   }

   public int evalx_term_type()
   {
      return 42;
   }

   public String eval_get_op()
   {
      return "NOT ";
   }
}
