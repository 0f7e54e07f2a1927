/*
 * Numeric less-than-or-equal test: evalx_fn succeeds when evalx_equiv accepts the pair or when e1
 * is strictly below e2. A pair that evalx_equiv accepts therefore passes even if e1 exceeds e2.
 */
package com.sap.sce.engine.eval;

/**
 * Implements less-than-or-equal-to semantic for numeric
 * variable-expression comparison 
 */
  public class eval_num_le_comp_term extends eval_num_comp_term
{

  protected boolean evalx_fn(double e1, double e2)
  {
    return  
      evalx_equiv(e1, e2) || (e1 < e2);
  }
  
  public String evalx_term_name()
  {
    return "LE (num)";
  }

  public int evalx_term_type()
  {
    return 113;
  }
  

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_get_op()
   */
  public String eval_get_op()
  {
    return "LE";
  }
}
