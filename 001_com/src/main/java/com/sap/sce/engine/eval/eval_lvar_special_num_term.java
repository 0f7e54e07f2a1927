package com.sap.sce.engine.eval;

import com.sap.sxe.util.symbol_value;

/**A special inferred numeric term (value which momentarily exists in the argument of a primitive comparison operator), used for handling function inversion */
class eval_lvar_special_num_term extends eval_lvar_val_num_term {

	/**
	 * Uses a separate binding entry type for values that exist only while a comparison's argument
	 * is evaluated.
	 */
	protected eval_binding_entry evalx_make_binding(symbol_value var_name, int binding_index) {
		return new eval_special_inferred_val_binding_entry(var_name, binding_index, evalx_get_inst_column());
	}

	public String evalx_term_name() {
		return "special infer var (num)";
	}

	public int evalx_term_type() {
		return 100;
	}
}
