package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;

/**A symbolic assignment term.
*/
class eval_sym_assign_term extends eval_assign_term {
	private evali_lvar_sym_term m_var_term;
	private evali_sym_term m_val_term;

	/**
	 * Arg1 must be an inferred symbolic variable and arg2 a symbolic term.
	 */
	public void evalx_load(evali_load_data load_data) {
		m_var_term = (evali_lvar_sym_term) load_data.evalx_get_arg1();
		m_val_term = (evali_sym_term) load_data.evalx_get_arg2();
	}

	/**
	 * Evaluates the value through the debugger and stores it; the result is whatever
	 * evalx_set_value returns.
	 */
	public boolean evalx_eval_pred(evali_evaluator_info answer_info) {
		// The value goes through the debugger, as the arguments of every term here do.
		cstic_value cval =
			answer_info.evalx_get_debugger()
				.evalx_eval_sym(m_val_term, answer_info);
		return m_var_term.evalx_set_value(answer_info, cval);
	}

	public String evalx_term_name() {
		return "sym assign";
	}

	/**
	 * eval_chase_arg1 returns this, so an override also changes what is printed and which
	 * variables are collected.
	 */
	protected evali_lvar_sym_term evalx_get_var() {
		return m_var_term;
	}

	public int evalx_term_type() {
		return 132;
	}

	public void evalx_save_term(eval_save_data save_data, int addr) {
		save_data.evalx_default_fill(this, addr, m_var_term, m_val_term);
	}

	public evali_term eval_chase_arg1() {
		return evalx_get_var();
	}

	public evali_term eval_chase_arg2() {
		return m_val_term;
	}

	public void eval_print_term(StringBuffer buf, eval_binding_table binding_table){
		// The output has the form (arg1 = arg2), and each argument prints itself.
		buf.append("(");
		eval_chase_arg1().eval_print_term(buf, binding_table);
		buf.append(" ").append(eval_get_op()).append(" ");
		eval_chase_arg2().eval_print_term(buf, binding_table);
		buf.append(")");
	}

	public String eval_get_op() {
		return "=";
	}
}
