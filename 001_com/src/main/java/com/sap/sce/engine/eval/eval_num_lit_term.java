/*
 * Holds a constant double and returns it unchanged on every evaluation, ignoring the evaluator
 * info. The value comes from the constructor or, after loading, from the float characteristic
 * value in the load data. Saving converts it back into a float value and stores only that value's
 * uid. The shared zero and one instances serve callers needing those constants. Printing writes
 * the bare number and has no arguments to chase.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.float_value_imp;

/**
 * Class to represent a numeric constant expression in the left-expl
 * network.
 */
public class eval_num_lit_term
  extends eval_num_term 
{

  //===========================================================================
  //    Attributes
  //===========================================================================

  /**
   * Value of this
   */
  private double m_value;

  /**
   * These instances are shared by every user, so they must not be passed to evalx_load, which
   * overwrites m_value.
   */
  static final eval_num_lit_term C_ZERO_TERM =
    new eval_num_lit_term (0.0);

  static final eval_num_lit_term C_ONE_TERM =
    new eval_num_lit_term  (1.0);
  //===========================================================================
  //    Constructors
  //===========================================================================

  protected eval_num_lit_term()
  {
    // The no-argument constructor leaves the value at 0.0 until evalx_load replaces it.
    this (0.0);
  }
  
  /**
   * @param value numeric value of this
   */
  protected eval_num_lit_term (double value)
  {
    m_value = value;
  }

  //===========================================================================
  //    Main
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_num_term#evalx_eval_num(com.sap.sce.engine.eval.evali_evaluator_info)
   */
  public double evalx_eval_num (evali_evaluator_info eval_info)
  {
    return m_value; 
  }

  //===========================================================================
  //    Attribute access
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term_flags#evalx_term_name()
   */
  public String evalx_term_name ()
  {
    return "Num lit: " + m_value;
  }


  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term_flags#evalx_term_type()
   */
  public int evalx_term_type ()
  {
    return 51;
  }
 

  //===========================================================================
  //    Storage support
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_term#evalx_save_term(com.sap.sce.engine.eval.eval_save_data, int)
   */
  public void evalx_save_term (eval_save_data sd, int start)
  {
    float_value_imp value = float_value_imp.get_float_value(m_value);
    
    // The value is saved by reference: the save data maps the float value to a uid, and only that
    // uid goes into the term record.
    Integer uid =
      sd.evalx_get_bdt_value_uid (value);
  
    sd.evalx_default_fill (this, start, uid);
  }
  
  public void evalx_load(evali_load_data load_data)
  {
     // Reverses evalx_save_term. The operand value is cast to float_value_imp, so a non-float
     // value here throws ClassCastException.
     m_value = ((float_value_imp)load_data.evalx_get_op_bdt_value ()).get_value ();
  }
  //===========================================================================
  //    Print support
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg1()
   */
  public evali_term eval_chase_arg1()
  {
    return null;
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg2()
   */
  public evali_term eval_chase_arg2()
  {
    return null;
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term#eval_print_term(java.lang.StringBuffer, com.sap.sce.engine.eval.eval_binding_table)
   */
  public void eval_print_term (StringBuffer buff, eval_binding_table bplist)
  {
    // StringBuffer.append(double) uses Double.toString, so 1.0 prints as "1.0" and 0.5 as "0.5".
    buff.append(m_value);
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_get_op()
   */
  public String eval_get_op()
  {
    return null;
  }
}
