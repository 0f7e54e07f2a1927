package com.sap.sce.engine.eval;

/** Removes a given numeric or float value from the current domain of an inferred numeric (continuous) variable. */
class eval_lvar_excl_val_num_term extends eval_lvar_non_dom_term {
	/**
	 * Term name and type code 95 identify this term kind.
	 */
	public String evalx_term_name() {
		return "exclude var (num) value";
	}

	public int evalx_term_type() {
		return 95;
	}
}
