/*
 * Instance equality comparison based on equals. For each operand it can also report which fact and
 * which fact column the operand is tied to, using the value -1 when the operand is not a variable.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;

class eval_inst_eq_comp_term extends eval_inst_comp_term
{
	/********************************************************************************************/

	protected boolean
	evalx_fn(
		ddb_inst				inst0,
		ddb_inst				inst1
	)
	{
		// Compares with equals, so the left instance must not be null.
		return inst0.equals(inst1);
	}

	/********************************************************************************************/

	public String
	evalx_term_name()
	{
		return "EQ (instance)";
	}

	/********************************************************************************************/

	public int
	evalx_term_type()
	{
		return 122;
	}

	/********************************************************************************************/

	protected int
	kbrtx_eval_fact_index_1(
		eval_binding_table		binding_table
	)
	{
		// Only a variable term can name the fact index; any other term gives -1.
		if (m_term0 instanceof eval_var_term)
		{
			eval_var_term var = (eval_var_term)m_term0;
			return var.kbrtx_eval_var_get_fact_index(binding_table);
		}
		return -1;
	}

	/********************************************************************************************/

	protected int
	kbrtx_eval_fact_col_1(
		eval_binding_table		binding_table
	)
	{
		// 1: instance column, 4: binding column of the fact
		if (m_term0 instanceof eval_rvar_inst_col1_term)
		{
			return 1;
		}
		else if (m_term0 instanceof eval_var_term)
		{
			return 4;
		}
		return -1;
	}

	/********************************************************************************************/

	protected int
	kbrtx_eval_fact_index_2(
		eval_binding_table		binding_table
	)
	{
		if (m_term1 instanceof eval_var_term)
		{
			eval_var_term var = (eval_var_term)m_term1;
			return var.kbrtx_eval_var_get_fact_index(binding_table);
		}
		return -1;
	}

	/********************************************************************************************/

	protected int
	kbrtx_eval_fact_col_2(
		eval_binding_table		binding_table
	)
	{
		// Same column rule as for the left operand, applied to the right one.
		if (m_term1 instanceof eval_rvar_inst_col1_term)
		{
			return 1;
		}
		else if (m_term1 instanceof eval_var_term)
		{
			return 4;
		}
		return -1;
	}

	/********************************************************************************************/

	public String
	eval_get_op()
	{
		// The operator carries its own spaces, and the parent adds two more, so a term prints as
		// "(a  EQ  b)".
		return " EQ ";
	}

	/********************************************************************************************/

}
