package com.sap.sce.engine.eval;

/** Term for an inferred variable whose value is boolean. */
class eval_lvar_val_bool_term extends eval_lvar_bool_term {
	/**
	 * Term name and type code 82.
	 */
	public String evalx_term_name() {
		return "infer var (bool) value";
	}

	public int evalx_term_type() {
		return 82;
	}
}
