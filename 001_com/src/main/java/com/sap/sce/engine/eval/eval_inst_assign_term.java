/*
 * Predicate term that evaluates an instance expression through the debugger and stores the result
 * in an instance variable term. The predicate's outcome is whatever the variable's evalx_set_value
 * returns. Load reads the variable from the first argument and the value term from the second, and
 * saving writes them back in the same order. It prints as "(var = value)".
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sce.engine.ddb_inst;

class eval_inst_assign_term extends eval_assign_term
{
	/********************************************************************************************/

	public void
	evalx_load(
		evali_load_data		l_data
	)
	{
		// The first argument must be an eval_lvar_val_inst_term, or the cast fails.
		m_var_term = (eval_lvar_val_inst_term)l_data.evalx_get_arg1();
		m_val_term = (evali_inst_term)l_data.evalx_get_arg2();
	}

	/********************************************************************************************/

	public boolean
	evalx_eval_pred(
		evali_evaluator_info	info
	)
	{
		dbg_debugger debugger = info.evalx_get_debugger();

		// The value is evaluated through the debugger rather than directly on the term.
		ddb_inst value = debugger.evalx_eval_inst(m_val_term, info);

		// The value is stored in the variable, and the result of that store becomes the
		// predicate's result.
		return m_var_term.evalx_set_value(info, value);
	}

	/********************************************************************************************/

	public String
	evalx_term_name()
	{
		return "inst assign";
	}

	/********************************************************************************************/

	public int
	evalx_term_type()
	{
		return 133;
	}

	/********************************************************************************************/

	protected evali_lvar_inst_term
	evalx_get_var()
	{
		return m_var_term;
	}

	/********************************************************************************************/

	public void
	evalx_save_term(
		eval_save_data	save_data,
		int					factn
	)
	{
		// The variable is written before the value, matching the arg1/arg2 order that evalx_load
		// reads.
		save_data.evalx_default_fill(
			this,
			factn,
			m_var_term,
			m_val_term);
	}

	/********************************************************************************************/

	public evali_term
	eval_chase_arg1()
	{
		return evalx_get_var();
	}

	/********************************************************************************************/

	public evali_term
	eval_chase_arg2()
	{
		return m_val_term;
	}

	/********************************************************************************************/

	public void
	eval_print_term(
		StringBuffer			p_buffer,
		eval_binding_table	p_binding
	)
	{
		// Prints as "(var = value)", with each side rendered by its own term.
		p_buffer.append("(");
		eval_chase_arg1().eval_print_term(p_buffer, p_binding);
		p_buffer.append(" ").append(eval_get_op()).append(" ");
		eval_chase_arg2().eval_print_term(p_buffer, p_binding);
		p_buffer.append(")");
	}

	/********************************************************************************************/

	public String
	eval_get_op()
	{
		return "=";
	}

	/********************************************************************************************/

	private evali_lvar_inst_term m_var_term;
	private evali_inst_term m_val_term;

	/********************************************************************************************/

}
