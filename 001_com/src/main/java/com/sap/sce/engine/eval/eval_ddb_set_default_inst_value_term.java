package com.sap.sce.engine.eval;

/** Evaluate object expression and install the resulting
 *  object as DEFAULT value in the DDB.
 */

public class eval_ddb_set_default_inst_value_term
  extends eval_ddb_set_inst_value_term
{
  /**
   * Uses the inst set evaluation; only the name, type code and op string mark the value as a
   * default.
   */
  public String evalx_term_name() {
    return "ddb_set_default_inst_val";
  }

  public int evalx_term_type()  {
    return 411;
  }

  public String eval_get_op()
  {
    return "ddb_set_default_inst_val";
  }

}
