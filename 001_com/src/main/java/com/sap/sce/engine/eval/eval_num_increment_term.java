package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.float_value_imp;

/**
 * This represents a numeric increment or decrement of a variable.
 */
class eval_num_increment_term extends eval_num_assign_term
{

  //===========================================================================
  //    Main
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term#evalx_eval_pred(com.sap.sce.engine.eval.evali_evaluator_info)
   */
  public boolean evalx_eval_pred (evali_evaluator_info info)
  {
    // The cast assumes the inherited variable term is an eval_lvar_special_num_term; any other
    // variable type throws ClassCastException.
    eval_lvar_special_num_term var = 
      (eval_lvar_special_num_term) evalx_get_var ();
    
    //the calculated result might have to be manipulated by subclasses
    double nl_rval =  info.evalx_get_debugger().evalx_eval_num(
                   evalx_get_num (),info);
   
    // Hook applied before wrapping, so a subclass can change the amount, for example negating it
    // for a decrement, without repeating this method.
    nl_rval = evalx_calculate_delta (nl_rval);
    
    cstic_value csticValue = float_value_imp.get_float_value (nl_rval);
    // The shared argument slots for this term type are filled with instance, variable name and
    // value, in that order, before the set call.
    Object [] tmp = ((eval_evaluator_info)info).eval_get_args_for_fn (evalx_term_type ());
    
    tmp [0] = var.evalx_get_instance (info);
    tmp [1] = var.evalx_get_var_name (info.evalx_get_binding_table ());
    tmp [2] = csticValue;
    
    return var.evalx_set_value (info, csticValue);
  }
  
  
  /**
   * Subclass overridable adjustment of the calculated delta
   * @param nl_rval calculated delta
   * @return the delta to apply
   */
  protected  double evalx_calculate_delta(double nl_rval)
  {
    // The default leaves the delta unchanged, so a plain increment applies the evaluated
    // expression as is.
    return nl_rval;
  }

  //===========================================================================
  //    Attribute access
  //===========================================================================

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term#evalx_term_name()
   */
  public String evalx_term_name ()
  {
    return "increment";
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.evali_term_flags#evalx_term_type()
   */
  public int evalx_term_type ()
  {
    return 
      210;
  }

}
