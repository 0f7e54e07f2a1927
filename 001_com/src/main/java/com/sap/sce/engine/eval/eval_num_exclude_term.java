/*
 * Evaluates a numeric expression and passes the result, wrapped as a float characteristic value,
 * to an exclusion variable term. The outcome of that variable's evalx_set_value becomes this
 * predicate's result. evalx_load must run before evaluation or printing, because it fills both
 * fields from the load data's first and second arguments. evalx_save_term writes the same pair
 * back in that order. Printing renders the pair by chasing both arguments around the "<>"
 * operator.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.float_value_imp;

/**
 * Computes the numeric value of the right side expression and passes it as
 * the excluded value to the numeric variable provided on the left side.
 */
class eval_num_exclude_term
  extends eval_exclude_term 
{

  //===========================================================================
  //    Attributes
  //===========================================================================

  /**
   * Variable to be excluded
   */
  private eval_lvar_excl_val_num_term m_var_term;

  /**
   * Expression to be the exclusion value
   */
  private evali_num_term m_val_term;

  //===========================================================================
  //    Constructors
  //===========================================================================

  eval_num_exclude_term()
  {
    super();
    
  }
  
  public void evalx_load(evali_load_data load_data) 
  {
    // The casts throw ClassCastException unless arg1 is an exclusion variable and arg2 a numeric
    // term. This is the same order in which evalx_save_term stores them.
    m_var_term = (eval_lvar_excl_val_num_term) load_data.evalx_get_arg1 ();
  	m_val_term = (evali_num_term) load_data.evalx_get_arg2 ();
  }

  //===========================================================================
  //    Main
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.core_pred_term#evalx_eval_pred(com.sap.sce.engine.eval.evali_evaluator_info)
   */
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {

    // The value term is evaluated through the evaluator's debugger with the same info, not by
    // calling the term itself.
    double value =  info.evalx_get_debugger().evalx_eval_num(m_val_term,info);
    cstic_value csticValue = float_value_imp.get_float_value(value);
    // The predicate result is whatever evalx_set_value returns for the excluded value; this term
    // adds no check of its own.
    return m_var_term.evalx_set_value (info, csticValue);
    
  }
  
  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term#evalx_term_name()
   */
  public String evalx_term_name()
  {
    return "num exclude";
  }
  
  protected eval_lvar_excl_val_num_term evalx_get_var()
  {
    return m_var_term;
  }
  
  protected evali_num_term evalx_get_num()
  {
    return m_val_term;
  }

  //===========================================================================
  //    Attribute access
  //===========================================================================
  
  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term_flags#evalx_term_type()
   */
  public int evalx_term_type()
  {
    return 143;
  }
  
  //===========================================================================
  //    Storage support
  //===========================================================================

  public void evalx_save_term (eval_save_data sd, int start)
  {
  	// Saves the variable first and the value second, the order evalx_load reads them back as arg1
  	// and arg2.
  	sd.evalx_default_fill (this, start, m_var_term, m_val_term);
  }
  
  //===========================================================================
  //    Print support
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg1()
   */
  public evali_term eval_chase_arg1()
  {
    return evalx_get_var ();
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg2()
   */
  public evali_term eval_chase_arg2()
  {
    return m_val_term;
  }
  
  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term#eval_print_term(java.lang.StringBuffer, com.sap.sce.engine.eval.eval_binding_table)
   */
  public void eval_print_term(StringBuffer buff, eval_binding_table table)
  {
    buff.append("(");
    
    eval_chase_arg1().eval_print_term(buff,table);
    
    // eval_get_op yields "<>" without spaces, so these appends put one space on each side. A
    // variable printing as X and a value printing as 5.0 give "(X <> 5.0)".
    buff.append(" ").append(eval_get_op()).append(" ");
    
    eval_chase_arg2().eval_print_term(buff,table);
        
    buff.append(")");
  }

  
  
  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_get_op()
   */
  public String eval_get_op()
  {
    return "<>";
  }

}
