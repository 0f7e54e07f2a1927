/*
 * Sets its bound inferred variable to true whenever it is evaluated and reports success, since the
 * inherited setter returns true. It prints as "invisible" followed by the variable's name from the
 * binding table, and its term type is 87.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.boolean_value_imp;

/** Marks an inferred cstic as having been recognized as invisible for collision purposes. */
class eval_lvar_inv_bool_term extends eval_lvar_bool_term implements evali_control_term {
	public boolean evalx_eval_pred(evali_evaluator_info answer_info) {
		return evalx_set_value(answer_info, boolean_value_imp.get_boolean_value(true));
	}

	public String evalx_term_name() {
		return "infer var (bool) invisibilep";
	}

	public int evalx_term_type() {
		return 87;
	}

	public void eval_print_term(StringBuffer buf, eval_binding_table binding_table){
		buf.append("invisible ");
		eval_gen_binding_entry binding = binding_table.evalx_get_binding(evalx_binding_index());
		buf.append(binding.eval_get_var_name());
	}
}
