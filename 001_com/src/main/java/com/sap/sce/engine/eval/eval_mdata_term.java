package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.util.cstic_single_value;

/**
	Abstract base class for terms whose value depends on the cstic value assigned to an object.
	The value is fetched dynamically as the solution evolves.
 */
public abstract class eval_mdata_term extends eval_term {
	private kb_cstic m_cstic;

	/**
	 * Loads only the op cstic. Subclasses load the instance argument themselves.
	 */
	public void evalx_load(evali_load_data load_data) {
		m_cstic = (load_data).evalx_get_op_cstic();
	}

	/** @return the object having the cstic whose value is to be fetched */
	protected abstract ddb_inst evalx_get_inst(evali_evaluator_info answer_info);

	protected kb_cstic evalx_get_cstic() {
		return m_cstic;
	}

	/** @return the model data value of the cstic on the object */
	protected cstic_single_value evalx_get_value(evali_evaluator_info answer_info) {
		return evalx_get_inst(answer_info).ddb_get_mdata_val(m_cstic);
	}

	public evali_term eval_chase_arg1() {
		return null;
	}

	/**
	 * Prints only the instance term, using toString rather than eval_print_term.
	 */
	public void eval_print_term(StringBuffer buf, eval_binding_table binding_table){
		buf.append(eval_chase_arg2().toString());
	}

	public String eval_get_op() {
		return null;
	}
}
