package com.sap.sce.engine.eval;

/** Numeric assignment term that adds a value. */
class eval_num_add_term extends eval_num_assign_term {

	/**
	 * Term name and type code 134.
	 */
	public String evalx_term_name() {
		return "num add value";
	}

	public int evalx_term_type() {
		return 134;
	}
}
