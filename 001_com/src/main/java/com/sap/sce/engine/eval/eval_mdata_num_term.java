package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.util.float_value;

/**
	A terms whose value is the numeric value currently assigned to a model data cstic on a particular object.
	The value is fetched dynamically as the solution evolves.
*/
public class eval_mdata_num_term extends eval_mdata_term implements evali_num_term {
	private eval_rvar_inst_term m_inst;

	/**
	 * The superclass loads the cstic first. Arg1 must be an instance term, or a ClassCastException
	 * is thrown.
	 */
	public void evalx_load(evali_load_data load_data) {
		super.evalx_load(load_data);

		m_inst = (eval_rvar_inst_term) load_data.evalx_get_arg1();
	}

	public String evalx_term_name() {
		return "mdata(num)";
	}

	/**
	 * Assumes the cstic holds a float value. Any other value type throws ClassCastException.
	 */
	public double evalx_eval_num(evali_evaluator_info answer_info) {
		return ((float_value)evalx_get_value(answer_info)).get_value();
	}

	/**
	 * Evaluates the instance term directly, without going through the debugger, unlike the symbol
	 * variant.
	 */
	protected ddb_inst evalx_get_inst(evali_evaluator_info answer_info) {
		return m_inst.evalx_eval_inst(answer_info);
	}

	public int evalx_term_type() {
		return 240;
	}

	public evali_term eval_chase_arg2() {
		return m_inst;
	}
}
