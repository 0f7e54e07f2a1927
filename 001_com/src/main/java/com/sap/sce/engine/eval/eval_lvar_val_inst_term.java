package com.sap.sce.engine.eval;

/** Term for an inferred variable whose value is an instance. */
class eval_lvar_val_inst_term extends eval_lvar_non_dom_term implements evali_lvar_inst_term {
	/**
	 * Term name and type code 83.
	 */
	public String evalx_term_name() {
		return "infer var (instance) value";
	}

	public int evalx_term_type() {
		return 83;
	}
}
