package com.sap.sce.engine.eval;

import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_value;

/**A term to implement an equality constraint between an inferred variable and a domain constraint.  The inferred value term will have set its domain; this term will return the original domain it had.     */
class eval_lvar_dom_term extends eval_lvar_term implements evali_domain_term {

	/**
	 * Stores the new domain in the shared binding entry at this term's index. The old domain stays
	 * readable through evalx_eval_domain.
	 */
	void evalx_set_domain(evali_evaluator_info answer_info, domain val) {
		eval_inferred_domain_binding_entry entry =
			(eval_inferred_domain_binding_entry) evalx_get_binding(answer_info);
		entry.evalx_set_new_domain((eval_evaluator_info)answer_info, evalx_binding_index(), val);
	}

	/**
	 * The last argument is 1 here. Value terms pass their inst column in this position instead.
	 */
	protected eval_binding_entry evalx_make_binding(symbol_value var_name, int binding_index) {
		return new eval_inferred_domain_binding_entry(var_name, binding_index, 1);
	}

	/**
	 * Returns the domain the variable had before evalx_set_domain changed it, not the new one.
	 */
	public domain evalx_eval_domain(evali_evaluator_info answer_info) {
		eval_inferred_domain_binding_entry entry =
			(eval_inferred_domain_binding_entry) evalx_get_binding(answer_info);
		return entry.eval_get_old_domain((eval_evaluator_info)answer_info, evalx_binding_index());
	}

	public String evalx_term_name() {
		return "infer var domain";
	}

	/**
	 * Type code 84. This must stay unique among term types.
	 */
	public int evalx_term_type() {
		return 84;
	}
}
