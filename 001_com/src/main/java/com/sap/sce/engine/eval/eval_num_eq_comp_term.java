/*
 * Numeric equality comparison: evalx_fn delegates to the inherited evalx_equiv, so two values are
 * equal exactly when that test accepts them.
 */
package com.sap.sce.engine.eval;

public class eval_num_eq_comp_term extends eval_num_comp_term
{
  
  protected boolean evalx_fn(double e1, double e2)
  {
    return evalx_equiv(e1, e2);
  }
  
  public String evalx_term_name()
  {
    return "EQ (num)";
  }

  public int evalx_term_type()
  {
    return 110;
  }

  
  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_get_op()
   */
  public String eval_get_op()
  {
    return " EQ ";
  }
}
