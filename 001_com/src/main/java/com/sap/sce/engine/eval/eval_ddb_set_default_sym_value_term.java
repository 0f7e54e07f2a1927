package com.sap.sce.engine.eval;

/** Evaluate a symbolic expression and set the resulting
 * value as default value in the DDB.
 */
public class eval_ddb_set_default_sym_value_term
    extends eval_ddb_set_sym_value_term
{

    /**
     * Uses the sym set evaluation; only the identifiers mark the value as a default.
     */
    public String evalx_term_name()   {
	return "ddb_set_default_sym_val";
    }

    public int evalx_term_type()      {
	return 413;
    }

    public String eval_get_op()
    {
	return "ddb_set_default_sym_val";
    }

}
