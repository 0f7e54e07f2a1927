package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.boolean_value_imp;

//
// TERM  bool assign
//
// Assigns the value of a boolean term to a variable.
// Returns the result of setting the value on the variable.

class eval_bool_assign_term extends eval_fass_term
{
   private evali_bool_term m_val_term;

   public void evalx_load(evali_load_data load_data)
   {
      super.evalx_load(load_data);
      m_val_term = (evali_bool_term)load_data.evalx_get_arg2();
   }

   public boolean evalx_eval_pred(evali_evaluator_info info)
   {
      // The value is evaluated before assignment; the boolean is wrapped as a cstic_value for the
      // variable.
      boolean val = info.evalx_get_debugger().evalx_eval_pred(m_val_term, info);
      cstic_value cstic_val = boolean_value_imp.get_boolean_value(val);
      // The result is whatever the variable's evalx_set_value returns; auxiliary variables always
      // return true.
      return evalx_get_var().evalx_set_value(info, cstic_val);
   }

   public String evalx_term_name()
   {
      return "bool assign";
   }

   public int evalx_term_type()
   {
      return 130;
   }

   public void evalx_save_term(eval_save_data save_data, int term_offset)
   {  
      save_data.evalx_default_fill(this, term_offset, evalx_get_var(), m_val_term);
   }

   /**
    * Returns the first argument.
    */
   public evali_term eval_chase_arg1()
   {
      return evalx_get_var();
   }

   /**
    * Returns the second argument.
    */
   public evali_term eval_chase_arg2()
   {
      return m_val_term;
   }

  /**
   * Prints the term to buffer.
   */
   public void eval_print_term(StringBuffer buffer, eval_binding_table binding)
   {
      buffer.append("(");
      eval_chase_arg1().eval_print_term(buffer, binding);
      buffer.append(" ").append(eval_get_op()).append(" ");
      eval_chase_arg2().eval_print_term(buffer, binding);
      buffer.append(")");
  }

}
