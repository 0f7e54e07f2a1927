/*
 * Gives inferred variable terms a value binding rather than a domain binding. Each term creates an
 * eval_inferred_value_binding_entry carrying its instance column. Later reads, writes and default
 * flags go through the entry found for the evaluator at this term's binding index. That entry is
 * cast from the generic binding, so it must be a value entry.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.symbol_value;

/** Abstract base class for inferred variable terms that bind a value rather than a domain. */
abstract class eval_lvar_non_dom_term extends eval_lvar_term implements evali_lvar_non_dom_term {

	protected eval_binding_entry evalx_make_binding(symbol_value var_name, int binding_index) {
		return new eval_inferred_value_binding_entry(var_name, binding_index, evalx_get_inst_column());
	}

	public boolean evalx_set_value(evali_evaluator_info answer_info, cstic_value val) {
		eval_inferred_value_binding_entry entry =
			(eval_inferred_value_binding_entry) evalx_get_binding(answer_info);
		entry.evalx_set_value((eval_evaluator_info)answer_info, evalx_binding_index(), val);
		// Always true, so a predicate that returns this result never fails.
		return true;
	}

	public cstic_value evalx_get_value(evali_evaluator_info answer_info) {
		eval_inferred_value_binding_entry entry =
			(eval_inferred_value_binding_entry) evalx_get_binding(answer_info);
		return entry.eval_get_value((eval_evaluator_info)answer_info, evalx_binding_index());
	}

	public void evalx_set_default_p(evali_evaluator_info answer_info, boolean default_p) {
		eval_inferred_value_binding_entry entry =
			(eval_inferred_value_binding_entry) evalx_get_binding(answer_info);
		entry.evalx_set_default_p((eval_evaluator_info)answer_info, evalx_binding_index(),
														 default_p);
	}
}
