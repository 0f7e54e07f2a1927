package com.sap.sce.engine.eval;

/** Variant of eval_ddb_set_sym_value_term that deletes
 *  the value in the DDB instead of setting it.
 */

public class eval_ddb_delete_sym_value_term
    extends eval_ddb_set_sym_value_term
{

    /**
     * Keeps the load and evaluation of the sym set term; only the identifiers differ.
     */
    public String evalx_term_name()   {
	return "ddb_delete_sym_val";
    }

    public int evalx_term_type()      {
	return 409;
    }

    public String eval_get_op()
    {
	return "ddb_delete_sym_val";
    }

}
