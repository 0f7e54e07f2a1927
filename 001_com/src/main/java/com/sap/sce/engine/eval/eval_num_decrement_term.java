package com.sap.sce.engine.eval;

/** A term to decrement the current value of an inferred numeric variable */
class eval_num_decrement_term extends eval_num_increment_term {
	/**
	 * Negates the delta, so a decrement of 5 adds -5 to the variable.
	 */
	protected double evalx_calculate_delta(double val) {
		return -val;
	}

	public String evalx_term_name() {
		return "decrement";
	}

	public int evalx_term_type() {
		return 211;
	}
}
