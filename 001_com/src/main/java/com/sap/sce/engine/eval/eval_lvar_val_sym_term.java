package com.sap.sce.engine.eval;

/**Term for an inferred variable whose value is a symbol. */
class eval_lvar_val_sym_term extends eval_lvar_non_dom_term implements evali_lvar_sym_term {
	/**
	 * Term name and type code 81.
	 */
	public String evalx_term_name() {
		return "infer var (sym) value";
	}

	public int evalx_term_type() {
		return 81;
	}
}
