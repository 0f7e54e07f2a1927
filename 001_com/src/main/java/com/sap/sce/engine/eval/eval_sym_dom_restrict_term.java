package com.sap.sce.engine.eval;

/**Restricts the domain assigned to a symbolic variable. */
class eval_sym_dom_restrict_term extends eval_dom_restrict_term {

	/**
	 * Only the name and the type code differ from eval_dom_restrict_term.
	 */
	public String evalx_term_name() {
		return "sym dom restrict";
	}

	public int evalx_term_type() {
		return 138;
	}
}
