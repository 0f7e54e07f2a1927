package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.symbol_value;

/** One dynamic binding that is used to hold actual 
    domain values during the evaluation engine processing.
 */
public class eval_simple_domain_binding_entry extends eval_simple_binding_entry {

	/**
	 * Single dynamic data slot per binding, holding the bound domain.
	 */
	private static final int c_domain_index = 0;
	protected static final int c_dyn_data_count = 1;

	eval_simple_domain_binding_entry (symbol_value var_name, int fact_index) {
		super(var_name, fact_index);
	}

	
	
	/**Return the single cstic value of the domain held in the dynamic data
	 * of this binding entry at binding_index.
	 * Throws an internal error if the domain is not a singleton.
	 */
	public cstic_value eval_get_value(eval_evaluator_info eval_info, int binding_index) {
		// Any domain with more or fewer than one element raises an internal error instead of
		// returning null.
		sequence_domain_element singleton = eval_get_domain(eval_info, binding_index).utilx_singleton_p();
		if (singleton != null) {
			return (cstic_value)singleton;
		} else {
			throw new exc_internal_error("domain could not be converted to singleton value");
		}
	}
	
	
	public domain eval_get_domain(eval_evaluator_info eval_info, int binding_index) {
		return (domain) eval_info.evalx_get_dyn_data(binding_index, c_domain_index);
	}

	
	/**Store the binding of the fact in the dynamic context data.
	 */
	void evalx_pre_eval(eval_evaluator_info eval_info, int binding_index, ddb_fact f, tmsc_trigger_int trigger) {
		// The fact to bind may be chosen through the trigger rather than being f itself; its
		// binding is stored as the domain.
		ddb_fact l_f = evalx_get_fact(f, trigger);
		eval_info.evalx_set_dyn_data(binding_index, c_domain_index, l_f.ddb_get_binding());
	}
	
}
