/*
 * Numeric interval term built from a lower and an upper bound term, which are read as the first
 * and second load arguments. evalx_get_interval resolves both bounds through the debugger, lower
 * first, and builds a new interval from them. Saving writes the bounds in load order. Printing
 * gives "lower, upper" using the bound terms' toString.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sxe.util.xnumeric_interval;

public class eval_interval_term extends eval_term
{
	/********************************************************************************************/

	public void
	evalx_load(
		evali_load_data		l_data
	)
	{
		m_lower = (eval_bound_term)l_data.evalx_get_arg1();
		m_upper = (eval_bound_term)l_data.evalx_get_arg2();
	}

	/********************************************************************************************/

	public xnumeric_interval
	evalx_get_interval(
		evali_evaluator_info	info
	)
	{
		dbg_debugger debugger = info.evalx_get_debugger();

		// A new interval is built on each call from the bounds' current values.
		return new xnumeric_interval(
			debugger.evalx_get_bound(m_lower, info),
			debugger.evalx_get_bound(m_upper, info)
		);
	}

	/********************************************************************************************/

	public String
	evalx_term_name()
	{
		return "numeric interval";
	}

	/********************************************************************************************/

	public int
	evalx_term_type()
	{
		return 140;
	}

	/********************************************************************************************/

	public void
	evalx_save_term(
		eval_save_data	save_data,
	  	int			 		factn
	)
	{
		// The lower bound is saved before the upper one, matching the order evalx_load reads them.
		save_data.evalx_default_fill(this, factn, m_lower, m_upper);
	}

	/********************************************************************************************/

	public evali_term
	eval_chase_arg1()
	{
		return m_lower;
	}

	/********************************************************************************************/

	public evali_term
	eval_chase_arg2()
	{
		return m_upper;
	}

	/********************************************************************************************/

	public void
	eval_print_term(
		StringBuffer			p_buffer,
		eval_binding_table	p_binding
	)
	{
		// Uses toString on each bound term rather than eval_print_term, so the binding table is
		// not consulted, and no brackets are added.
		p_buffer.append(eval_chase_arg1().toString()).append(", ");
		p_buffer.append(eval_chase_arg2().toString());
	}

	/********************************************************************************************/

	public String
	eval_get_op()
	{
		// An interval has no operator symbol.
		return null;
	}

	/********************************************************************************************/

	private eval_bound_term m_lower;
	private eval_bound_term m_upper;

	/********************************************************************************************/

}
