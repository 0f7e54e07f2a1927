package com.sap.sce.engine.eval;

/** Variant of eval_ddb_set_bool_value_term that deletes
 *  the value in the DDB instead of setting it.
 */

public class eval_ddb_delete_bool_value_term
    extends eval_ddb_set_bool_value_term
{

  /**
   * Keeps the load, evaluation and arguments of the bool set term; only the name, type and op
   * differ.
   */
  public String evalx_term_name()   {
    return "ddb_delete_bool_val";
  }

  public int evalx_term_type()      {
    return 406;
  }

  public String eval_get_op()
  {
    return "ddb_delete_bool_val";
  }

}
