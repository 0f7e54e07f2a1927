package com.sap.sce.engine.eval;

/** Delete the value of an object-valued characteristic in the DDB.
 *  Does the same as eval_ddb_set_inst_value_term, but
 *  deletes the value in the DDB instead of setting it.
 */
public class eval_ddb_delete_inst_value_term
  extends eval_ddb_set_inst_value_term
{
  /**
   * Loads and evaluates exactly as the set term does; only the name, type code and op string
   * differ.
   */
  public String evalx_term_name() {
    return "ddb_delete_inst_val";
  }

  public int evalx_term_type()  {
    return 407;
  }

  public String eval_get_op()
  {
    return "ddb_delete_inst_val";
  }

}
