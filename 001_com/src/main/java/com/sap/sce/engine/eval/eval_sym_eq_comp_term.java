package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * Symbolic equality comparison; the symbols are compared by their text.
 */
public class eval_sym_eq_comp_term extends eval_sym_comp_term
{
	protected boolean evalx_fn(symbol_value_imp val0, symbol_value_imp val1) {
		// Equality is whatever symbol_value_imp.equals defines; NE negates it.
		return val0.equals(val1);
	}

	public String evalx_term_name() {
		return "EQ (sym)";
	}

	public int evalx_term_type() {
		return 118;
	}

	public String eval_get_op() {
		return " EQ ";
	}
}
