package com.sap.sce.engine.eval;

/**
 * Class to represent a fail() term - it always fails! 
 */
public class eval_pred0_fail_term
  extends eval_pred0_term
{
  //===========================================================================
  // Null constructors
  //===========================================================================

/**
 * For efficienzy, clients constants can use this term instead of the "alloc"
 * style constructors. Of course, these are shared, so modification or
 * dispose() is not allowed on these instances
 */
  static final public eval_pred0_fail_term  C_FAIL_TERM =                  
    new eval_pred0_fail_term ();
  
  //===========================================================================
  //    Main entry points
  //===========================================================================

 /**
  * Tells whether this term evaluates to success, in the lure environment.
  * @param eval_info lure eval info
  */
  public boolean evalx_eval_pred (evali_evaluator_info eval_info)
  {
    return false;
  }

  
  //===========================================================================
  //    Attribute access
  //===========================================================================
  
 /**
  * Returns text representation of this object's name.
  */
  public String evalx_term_name ()
  {
    return "fail()";
  }

 /**
  * Returns this object's term type information.
  */
  public int evalx_term_type ()
  {
    return 181;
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
    buff.append ("FALSE");
  }  

}
