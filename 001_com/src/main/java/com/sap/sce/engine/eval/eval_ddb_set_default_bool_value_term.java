package com.sap.sce.engine.eval;

/** Evaluate boolean expression and install the value as DEFAULT
 *  in the DDB.
 */

public class eval_ddb_set_default_bool_value_term
    extends eval_ddb_set_bool_value_term
{

    /**
     * Uses the bool set evaluation; only the name, type code and op string mark the value as a
     * default.
     */
    public String evalx_term_name()   {
	return "ddb_set_default_bool_val";
    }

    public int evalx_term_type()      {
	return 410;
    }

    public String eval_get_op()
    {
	return "ddb_set_default_bool_val";
    }

}
