package com.sap.sce.engine.eval;

/** Symbolic assignment term that adds a value. */
class eval_sym_add_term extends eval_sym_assign_term {

	/**
	 * Only the name and the type code differ from eval_sym_assign_term.
	 */
	public String evalx_term_name() {
		return "sym add value";
	}

	public int evalx_term_type() {
		return 135;
	}
}
