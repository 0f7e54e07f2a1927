package com.sap.sce.engine.eval;

/** Evaluate a numeric expression and install the resulting
 *  value as DEFAULT value in the DDB.
 */
public class eval_ddb_set_default_num_value_term
  extends eval_ddb_set_num_value_term
{
  /**
   * Uses the num set evaluation; only the identifiers mark the value as a default.
   */
  public String evalx_term_name() {
    return "ddb_set_default_num_val";
  }

  public int evalx_term_type()  {
    return 412;
  }

  public String eval_get_op()
  {
    return "ddb_set_default_num_val";
  }

}
