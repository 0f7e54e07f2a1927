/*
 * Gives every binding entry a variable name and a hook, evalx_pre_eval, that prepares its
 * per-evaluation data before a rule is evaluated.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.symbol_value;

import java.io.Serializable;

public abstract class eval_gen_binding_entry
    implements Serializable
{
	/********************************************************************************************/

	abstract void
	evalx_pre_eval(
		eval_evaluator_info		eval_info,
		int							binding_index,
		ddb_fact						f,
		tmsc_trigger_int			trigger
	);

	/********************************************************************************************/

	public symbol_value
	eval_get_var_name()
	{
		return m_var_name;
	}

	/********************************************************************************************/

	protected static final int c_dyn_data_count = 0;

	/********************************************************************************************/

	protected symbol_value m_var_name;

	/********************************************************************************************/

}
