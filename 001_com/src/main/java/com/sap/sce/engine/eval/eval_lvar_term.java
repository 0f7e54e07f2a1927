package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;

/** Abstract base class for term describing an inferred variable. */
abstract class eval_lvar_term extends eval_var_term {
	private int m_inst_column;

	/**
	 * The inst column is read from the arg2 slot before the superclass load runs.
	 */
	public void evalx_load(evali_load_data load_data) {
		m_inst_column = load_data.evalx_get_int(load_data.evalx_arg2_column());
		super.evalx_load(load_data);
	}

	/** @return the column of the unnamed data array which has the current index for the inst column */
	protected int evalx_get_inst_column() {
		return m_inst_column;
	}

	/**
	 * The instance comes from the binding entry, not from the term itself.
	 */
	public ddb_inst evalx_get_instance(evali_evaluator_info answer_info) {
		eval_inferred_binding_entry entry =
			(eval_inferred_binding_entry) evalx_get_binding(answer_info);
		return entry.eval_get_instance((eval_evaluator_info)answer_info, evalx_binding_index());
	}
}
