/*
 * Tests whether the first symbol value is strictly less than the second, using the lt order of the
 * symbol values.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * Symbolic LT comparison.
 */
public class eval_sym_lt_comp_term extends eval_sym_comp_term
{
	protected boolean evalx_fn(symbol_value_imp val0, symbol_value_imp val1) {
		return val0.lt(val1);
	}

	public String evalx_term_name() {
		return "LT (sym)";
	}

	public int evalx_term_type() {
		return 120;
	}

	public String eval_get_op() {
		return " LT ";
	}
}
