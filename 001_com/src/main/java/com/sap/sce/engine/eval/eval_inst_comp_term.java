/*
 * Base for binary comparisons between two instance terms. Load reads both operands.
 * evalx_eval_pred evaluates the left operand and then the right through the debugger, and passes
 * both instances to the subclass's evalx_fn. Saving writes the operands in load order, and
 * printing renders them as "(left op right)".
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sce.engine.ddb_inst;

abstract class eval_inst_comp_term extends eval_logical_term
{
	/********************************************************************************************/

	public boolean
	evalx_eval_pred(
		evali_evaluator_info	info
	)
	{
		dbg_debugger debugger = info.evalx_get_debugger();

		// The left operand is evaluated before the right.
		return evalx_fn(
			debugger.evalx_eval_inst(m_term0, info),
			debugger.evalx_eval_inst(m_term1, info));
	}

	/********************************************************************************************/

	public void
	evalx_load(
		evali_load_data l_data
	)
	{
		m_term0 = (evali_inst_term)l_data.evalx_get_arg1();
		m_term1 = (evali_inst_term)l_data.evalx_get_arg2();
	}

	/********************************************************************************************/

	public void
	evalx_save_term(
		eval_save_data	save_data,
		int			 		factn
	)
	{
		// The operands are saved in the order evalx_load reads them: term0, then term1.
		save_data.evalx_default_fill(this, factn, m_term0, m_term1);
	}

	/********************************************************************************************/

	protected abstract boolean
	evalx_fn(
		ddb_inst				inst0,
		ddb_inst				inst1
	);

	/********************************************************************************************/

	public evali_term
	eval_chase_arg1()
	{
		return m_term0;
	}

	/********************************************************************************************/

	public evali_term
	eval_chase_arg2()
	{
		return m_term1;
	}

	/********************************************************************************************/

	public void
	eval_print_term(
		StringBuffer			p_buffer,
		eval_binding_table	p_binding
	)
	{
		p_buffer.append("(");
		eval_chase_arg1().eval_print_term(p_buffer, p_binding);
		p_buffer.append(" ").append(eval_get_op()).append(" ");
		eval_chase_arg2().eval_print_term(p_buffer, p_binding);
		p_buffer.append(")");
	}

	/********************************************************************************************/

	protected evali_inst_term m_term0;
	/**
	 * The operands are visible to subclasses so they can inspect the term kinds.
	 */
	protected evali_inst_term m_term1;

	/********************************************************************************************/

}
