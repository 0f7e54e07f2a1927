package com.sap.sce.engine.eval;

/**
 * Class to represent a true() term. 
 */
public class eval_pred0_true_term
  extends eval_pred0_term
{
  /**
   * Shared instance: it must not be modified or disposed.
   */
  static final public eval_pred0_true_term  C_TRUE_TERM =                  
    new eval_pred0_true_term ();
  
 /**
  * Tells whether this term evaluates to success, in the lure environment.
  * @param ev lure eval info
  */
  public boolean evalx_eval_pred (evali_evaluator_info ev)
  {
    // Succeeds unconditionally, whatever the evaluator state.
    return true;
  }
 
  public String evalx_term_name ()
  {
    return "true()";
  }

  public int evalx_term_type ()
  {
    return 180;
  }
  
                
  //===========================================================================
  //    Print support
  //===========================================================================

 /**
  * Returns the (chase mode) first argument of the tree to print for term.
  */
  public evali_term eval_chase_arg1 ()
  {
    return null;
  }
  
 /**
  * Returns the (chase mode) second argument of the tree to print for term.
  */
  public evali_term eval_chase_arg2 ()
  {
    return null;
  }
  
 /**
  * Returns the export operator text for this term
  */
  public String eval_get_op ()
  {
    return null;
  }  
  
 /**
  * Returns the print text function for this term
  */
  public void eval_print_term (StringBuffer buff, eval_binding_table bplist)
  {
    buff.append ("TRUE");
  }  

}
