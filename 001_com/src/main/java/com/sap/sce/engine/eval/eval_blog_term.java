package com.sap.sce.engine.eval;

/**
 * Base class for boolean terms with two arguments, such as AND and OR.
 *
 *@exclude
 */
public abstract class eval_blog_term extends eval_ulog_term
{
   private evali_bool_term m_term1 = null;

   public void evalx_load(evali_load_data load_data)
   {
      super.evalx_load(load_data);
      // The first argument is loaded by the superclass; this adds the second one.
      m_term1 = (evali_bool_term)load_data.evalx_get_arg2();
   }

   public void evalx_save_term(eval_save_data save_data, int term_offset)
   {
      save_data.evalx_default_fill(this, term_offset, evalx_get_term0(), m_term1);
   }

   /**
    * Evaluates the second argument.
    */
   protected boolean evalx_eval_term1(evali_evaluator_info info)
   {
      // Evaluation goes through the debugger so it can observe each subterm.
      return info.evalx_get_debugger().evalx_eval_pred(m_term1, info);
   }

   /**
    * Returns the second argument.
    */
   protected evali_bool_term evalx_get_term1()
   {
      return m_term1;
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
      // The operator is printed between # marks, for example (a# AND #b).
      buffer.append("(");
      eval_chase_arg1().eval_print_term(buffer, binding);
      buffer.append("#");
      buffer.append(eval_get_op());
      buffer.append("#");
      eval_chase_arg2().eval_print_term(buffer, binding);
      buffer.append(")");
  }

}
