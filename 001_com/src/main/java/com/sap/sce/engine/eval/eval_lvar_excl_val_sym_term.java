package com.sap.sce.engine.eval;

/** Removes a given symbol value from the current domain of an inferred symbolic (characteristic) variable. */
class eval_lvar_excl_val_sym_term extends eval_lvar_non_dom_term {
	/**
	 * Term name and type code 94 identify this term kind.
	 */
	public String evalx_term_name() {
		return "exclude var (sym) value";
	}

	public int evalx_term_type() {
		return 94;
	}
}
