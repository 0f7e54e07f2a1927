package com.sap.sce.engine.eval;

/**
 * Base class for boolean terms with one argument, such as NOT; the binary terms add the second.
 *
 *@exclude
 */
public abstract class eval_ulog_term extends eval_logical_term
{
   /**
    * Set by evalx_load, which has to run before evaluation, saving or printing.
    */
   private evali_bool_term m_term0 = null;

   public void evalx_load(evali_load_data load_data)
   {
      m_term0 = (evali_bool_term)load_data.evalx_get_arg1();
   }

   public void evalx_save_term(eval_save_data save_data, int term_offset)
   {
      save_data.evalx_default_fill(this, term_offset, m_term0);
   }

   /**
    * Evaluates the first argument through the debugger.
    */
   protected boolean evalx_eval_term0(evali_evaluator_info info)
   {
      return info.evalx_get_debugger().evalx_eval_pred(m_term0, info);
   }

   /**
    * Returns the first argument.
    */
   protected evali_bool_term evalx_get_term0()
   {
      return m_term0;
   }

   public evali_term eval_chase_arg1()
   {
      return m_term0;
   }

   public evali_term eval_chase_arg2()
   {
      // A unary term has no second argument, so eval_get_vars visits only m_term0.
      return null;
   }

   /**
    * Prints the term to buffer, for example (NOT #a).
    */
   public void eval_print_term(StringBuffer buffer, eval_binding_table binding)
   {
      buffer.append("(");
      buffer.append(eval_get_op());
      buffer.append("#");
      m_term0.eval_print_term(buffer, binding);
      buffer.append(")");
   }

}
