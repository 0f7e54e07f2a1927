package com.sap.sce.engine.eval;

/**Restricts the interval assigned to a numeric variable. */
class eval_num_dom_restrict_term extends eval_dom_restrict_term {
	/**
	 * Term name and type code 137.
	 */
	public String evalx_term_name() {
		return "num dom restrict";
	}

	public int evalx_term_type() {
		return 137;
	}
}
