/*
 * Numeric inequality test: evalx_fn negates the inherited evalx_equiv. It succeeds exactly when
 * the equality comparison for the same pair would fail.
 */
package com.sap.sce.engine.eval;

  /**
   * Implements non-equality semantic for numeric
   * variable-expression comparison 
   */
public class eval_num_ne_comp_term extends eval_num_comp_term
{
  protected boolean evalx_fn(double e1, double e2)
  {
    return  !evalx_equiv(e1, e2) ;
  }

  public String evalx_term_name()
  {
    return "NE (num)";
  }

  public int evalx_term_type()
  {
    return 111;
  }

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_get_op()
   */
  public String eval_get_op()
  {
    return "NE";
  }
}
