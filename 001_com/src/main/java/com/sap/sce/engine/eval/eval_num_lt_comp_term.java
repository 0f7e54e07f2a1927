package com.sap.sce.engine.eval;

  /**
   * Implements less-than semantic for numeric
   * variable-expression comparison 
   */
public class eval_num_lt_comp_term extends eval_num_comp_term
{

  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_num_comp_term#evalx_fn(double, double)
   */
  protected boolean evalx_fn(double e1, double e2)
  {
    // Values within the equivalence tolerance are never less-than, even if e1 < e2 holds exactly;
    // this keeps LT consistent with EQ.
    return  
      !evalx_equiv(e1, e2) &&  e1 < e2;
  }

  public String evalx_term_name()
  {
    return "LT (num)";
  }

  public int evalx_term_type()
  {
    return 112;
  }


  /* (non-Javadoc)
   * @see com.sap.sce.engine.eval.eval_print_support#eval_get_op()
   */
  public String eval_get_op()
  {
    return "LT";
  }
}
