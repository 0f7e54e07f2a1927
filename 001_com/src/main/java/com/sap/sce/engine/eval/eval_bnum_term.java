package com.sap.sce.engine.eval;

import com.sap.sxe.sys.exc.exc_not_reached;

/**
 * This class represents all arithmetic operation terms. Hence this is a recursive structure composed of 2 eval_X terms.
 *
 *@exclude
 */
public abstract class eval_bnum_term extends eval_unum_term
{
   private evali_num_term m_term1 = null;

   /**
    * Evaluates the 2 sub-terms and applies evalx_fn(double, double) to the results.
    */
   public double evalx_eval_num(evali_evaluator_info info)
   {
      // term0 is always evaluated before term1, so side effects keep the written order.
      return evalx_fn(evalx_eval_term0(info), evalx_eval_term1(info));
   }

   /**
    * Loads this term.
    */
   public void evalx_load(evali_load_data load_data)
   {
      super.evalx_load(load_data);
      m_term1 = (evali_num_term)load_data.evalx_get_arg2();
   }

   /**
    * Persistent storage of term.
    */
   public void evalx_save_term(eval_save_data save_data, int term_offset)
   {
      save_data.evalx_default_fill(this, term_offset, evalx_get_term0(), m_term1);
   }

   /**
    * Evaluates the second argument.
    */
   protected double evalx_eval_term1(evali_evaluator_info info)
   {
      // Goes through the debugger, like the first argument.
      return info.evalx_get_debugger().evalx_eval_num(m_term1, info);
   }

   /**
    * Not used for binary terms: please use evalx_fn(double, double).
    */
   protected double evalx_fn(double term0)
   {
      throw new exc_not_reached();
   }

   /**
    * Applies the binary operation to both arguments.
    */
   protected abstract double evalx_fn(double term0, double term1);

   /**
    * Returns the first argument.
    */
   public evali_term eval_chase_arg1()
   {
      return evalx_get_term0();
   }

   /**
    * Returns the second argument.
    */
   public evali_term eval_chase_arg2()
   {
      return m_term1;
   }

  /**
   * Prints the term to buffer.
   */
   public void eval_print_term(StringBuffer buffer, eval_binding_table binding)
   {
      buffer.append("(");
      evalx_get_term0().eval_print_term(buffer, binding);
      buffer.append(" ");
      buffer.append(eval_get_op()); // sub-classes are smart enough to know
      buffer.append(" ");
      m_term1.eval_print_term(buffer, binding);
      buffer.append(")");
  }

}
