package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.symbol_value;

/** One dynamic binding that is used to hold actual 
    cstic values during the evaluation engine processing.
 */
public class eval_simple_value_binding_entry extends eval_simple_binding_entry {

	/**
	 * Single dynamic data slot per binding, holding the bound value.
	 */
	private static final int c_val_index = 0;
	
	protected static final int c_dyn_data_count = 1;

	eval_simple_value_binding_entry(symbol_value var_name, int fact_index) {
		super(var_name, fact_index);
	}

	/**Return the actual cstic value out of dynamic data of this binding entry
	 * that corresponds to the binding_index.
	 * This is used by the evaluator to get values during evaluation.
	 */
	public cstic_value eval_get_value(eval_evaluator_info eval_info, int binding_index) {
		// No type check beyond the cast to cstic_value; callers cast further to the type they
		// expect.
		return (cstic_value) eval_info.evalx_get_dyn_data(binding_index, c_val_index);
	}
	
	/**Store the binding of the fact in the dynamic context data.
	 */
	void evalx_pre_eval(eval_evaluator_info eval_info, int binding_index, ddb_fact f, tmsc_trigger_int trigger) {
		// The fact may be chosen through the trigger; its binding is stored as the value read by
		// eval_get_value.
		ddb_fact l_f = evalx_get_fact(f, trigger);
		eval_info.evalx_set_dyn_data(binding_index, c_val_index, l_f.ddb_get_binding());
	}
	
}
