package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.util.imp.symbol_value_imp;

/**
	Corresponds to a term whose value is the symbol value currently assigned
	to a model data cstic on a particular object.  The value is fetched dynamically
	as the solution evolves.
 */
public class eval_mdata_sym_term extends eval_mdata_term implements evali_sym_term {
	private eval_rvar_inst_term m_inst;

	public void evalx_load(evali_load_data load_data) {
		super.evalx_load(load_data);

		m_inst = (eval_rvar_inst_term) load_data.evalx_get_arg1();
	}

	public String evalx_term_name() {
		return "mdata(sym)";
	}

	/**
	 * Assumes the cstic holds a symbol value.
	 */
	public symbol_value_imp evalx_eval_sym(evali_evaluator_info answer_info) {
		return (symbol_value_imp)evalx_get_value(answer_info);
	}

	/**
	 * Evaluates the instance through the debugger, so this step can be traced.
	 */
	protected ddb_inst evalx_get_inst(evali_evaluator_info answer_info) {
		return answer_info.evalx_get_debugger().evalx_eval_inst(m_inst, answer_info);
	}

	public int evalx_term_type() {
		return 241;
	}

	public evali_term eval_chase_arg2() {
		return m_inst;
	}
}
