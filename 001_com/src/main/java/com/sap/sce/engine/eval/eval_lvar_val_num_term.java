package com.sap.sce.engine.eval;

/** Term for an inferred variable whose value is numeric. */
class eval_lvar_val_num_term extends eval_lvar_non_dom_term implements evali_lvar_num_term {
	/**
	 * Term name and type code 80.
	 */
	public String evalx_term_name() {
		return "infer var (num) value";
	}

	public int evalx_term_type() {
		return 80;
	}
}
