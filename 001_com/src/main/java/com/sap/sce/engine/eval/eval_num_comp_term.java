/*
 * Compares two numeric sub-terms. Loading reads arg1 and arg2 as term0 and term1. Evaluation
 * computes term0, then term1, through the evaluator's debugger and passes both to evalx_fn, whose
 * result is the predicate value. Printing wraps the pair as (a op b), using eval_get_op() for the
 * operator text.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.float_value_imp;

/** Abstract base class for comparisons between two numeric terms. */
public abstract class eval_num_comp_term extends eval_logical_term {
	private evali_num_term m_term0;
	private evali_num_term m_term1;

	/** @return true if the values v1 and v2 are nearly equal */
	protected static boolean evalx_equiv(double v1, double v2) {
		return (float_value_imp.equivalent(v1,v2));
	}

	public void evalx_load(evali_load_data load_data) {
		m_term0 = (evali_num_term) load_data.evalx_get_arg1();
		m_term1 = (evali_num_term) load_data.evalx_get_arg2();
	}

	protected double evalx_eval_term0(evali_evaluator_info answer_info) {
		return answer_info.evalx_get_debugger().evalx_eval_num(m_term0, answer_info);
	}

	protected double evalx_eval_term1(evali_evaluator_info answer_info) {
		return answer_info.evalx_get_debugger().evalx_eval_num(m_term1, answer_info);
	}

	public boolean evalx_eval_pred(evali_evaluator_info answer_info) {
		// Java evaluates arguments left to right, so term0 is evaluated before term1, which
		// matters when evaluation has side effects such as debugger tracing.
		return evalx_fn(evalx_eval_term0(answer_info), evalx_eval_term1(answer_info));
	}

	/** Saves the terms contained by this term. */
	public void evalx_save_term(eval_save_data save_data, int addr) {
		save_data.evalx_default_fill(this, addr, m_term0, m_term1);
	}

	protected abstract boolean evalx_fn(double val0, double val1);

	public evali_term eval_chase_arg1() {
		return m_term0;
	}

	public evali_term eval_chase_arg2() {
		return m_term1;
	}

	public void eval_print_term(StringBuffer buf, eval_binding_table binding_table){
		buf.append("(");
		eval_chase_arg1().eval_print_term(buf, binding_table);
		buf.append(" ").append(eval_get_op()).append(" ");
		eval_chase_arg2().eval_print_term(buf, binding_table);
		buf.append(")");
	}
}
