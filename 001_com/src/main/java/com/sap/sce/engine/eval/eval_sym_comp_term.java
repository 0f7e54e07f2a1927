/*
 * Provides the shared machinery for comparing two symbolic terms. evalx_load takes both arguments,
 * and evalx_eval_pred evaluates each through the debugger and hands the two symbol values to the
 * subclass's evalx_fn. Saving writes both arguments, chasing exposes them for variable collection,
 * and printing wraps them in parentheses around the operator.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

/** Abstract base class for comparisons between two symbolic terms. */
public abstract class eval_sym_comp_term extends eval_logical_term
{
	private evali_sym_term m_term0;
	private evali_sym_term m_term1;

	public void evalx_load(evali_load_data load_data) {
		m_term0 = (evali_sym_term) load_data.evalx_get_arg1();
		m_term1 = (evali_sym_term) load_data.evalx_get_arg2();
	}

	protected symbol_value_imp evalx_eval_term0(evali_evaluator_info answer_info) {
		return answer_info.evalx_get_debugger().evalx_eval_sym(m_term0, answer_info);
	}

	protected symbol_value_imp evalx_eval_term1(evali_evaluator_info answer_info) {
		return answer_info.evalx_get_debugger().evalx_eval_sym(m_term1, answer_info);
	}

	/** Term0 is evaluated before term1. */
	public boolean evalx_eval_pred(evali_evaluator_info answer_info) {
		return evalx_fn(evalx_eval_term0(answer_info), evalx_eval_term1(answer_info));
	}

	protected abstract boolean evalx_fn(symbol_value_imp val0, symbol_value_imp val1);

	public void evalx_save_term(eval_save_data save_data, int addr) {
		save_data.evalx_default_fill(this, addr, m_term0, m_term1);
	}

	public evali_term eval_chase_arg1() {
		return m_term0;
	}

	public evali_term eval_chase_arg2() {
		return m_term1;
	}

	/**
	 * Subclass operators such as " EQ " already carry spaces, so the spaces added here print as (a
	 * EQ  b), with two spaces on each side.
	 */
	public void eval_print_term(StringBuffer buf, eval_binding_table binding_table){
		buf.append("(");
		eval_chase_arg1().eval_print_term(buf, binding_table);
		buf.append(" ").append(eval_get_op()).append(" ");
		eval_chase_arg2().eval_print_term(buf, binding_table);
		buf.append(")");
	}
}
