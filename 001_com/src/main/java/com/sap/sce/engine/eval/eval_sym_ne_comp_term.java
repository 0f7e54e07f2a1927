/*
 * Tests that two symbol values differ; it is the negation of their equals result, so it is true
 * exactly when EQ is false.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * Symbolic NE comparison.
 */
public class eval_sym_ne_comp_term extends eval_sym_comp_term
{
	protected boolean evalx_fn(symbol_value_imp val0, symbol_value_imp val1) {
		return !val0.equals(val1);
	}

	public String evalx_term_name() {
		return "NE (sym)";
	}

	public int evalx_term_type() {
		return 119;
	}

	public String eval_get_op() {
		return " NE ";
	}
}
