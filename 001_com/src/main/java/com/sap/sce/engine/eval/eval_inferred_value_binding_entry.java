/*
 * Inferred binding entry that also holds a characteristic value in slot 1 and a default flag in
 * slot 2, after the instance in slot 0. Before each evaluation the instance is taken from the fact
 * and the value is cleared. The default flag is stored as a shared Integer sentinel or null, and
 * read back as a boolean.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.symbol_value;

public class eval_inferred_value_binding_entry
    extends eval_inferred_binding_entry
	implements eval_value_binding_entry
{
	/********************************************************************************************/

	eval_inferred_value_binding_entry(
		symbol_value	p_var_name,
		int				p_var_fact_index,
		int				p_column
		)
	{
		super(p_var_name, p_var_fact_index, p_column);
	}

	/********************************************************************************************/

	public cstic_value
	eval_get_value(
		eval_evaluator_info	eval_info,
		int					binding_index
		)
	{
		// Null after evalx_pre_eval until evaluation code sets a value.
		return (cstic_value)eval_info.evalx_get_dyn_data(binding_index, c_val_index);
	}

	/********************************************************************************************/

	void
	evalx_set_value(
		eval_evaluator_info	eval_info,
		int					binding_index,
		cstic_value			value
		)
	{
		eval_info.evalx_set_dyn_data(binding_index, c_val_index, value);
	}

	/********************************************************************************************/

	void
	evalx_pre_eval(
		eval_evaluator_info		eval_info,
		int						binding_index,
		ddb_fact				f,
		tmsc_trigger_int		trigger
		)
	{
		// evalx_pre_eval clears only the value slot, and leaves the default flag slot as it was.
		super.evalx_pre_eval(eval_info, binding_index, f, trigger);
		evalx_set_value(eval_info, binding_index, null);
	}

	/********************************************************************************************/

	protected void
	evalx_set_default_p(
		eval_evaluator_info	eval_info,
		int					binding_index,
		boolean				def
		)
	{
		if (def)
		{
			// A true flag is stored as the shared Integer sentinel, and a false flag as null.
			eval_info.evalx_set_dyn_data(binding_index, c_def_index, C_DEFAULT_VALUE);
		}
		else
		{
			eval_info.evalx_set_dyn_data(binding_index, c_def_index, null);
		}
	}

	/********************************************************************************************/

	public boolean
	evalx_get_default_p(
		eval_evaluator_info	eval_info,
		int					binding_index
		)
	{
		// The slot must hold an Integer or null, or the cast fails.
		Integer def = (Integer)eval_info.evalx_get_dyn_data(binding_index, c_def_index);
		if (def != null)
		{
			// The comparison is by int value, so the flag is true only when the slot holds an
			// Integer equal to the sentinel's 0.
			return def.intValue() == C_DEFAULT_VALUE.intValue();
		}
		return false;
	}

	/********************************************************************************************/

	private static final int c_val_index = eval_inferred_binding_entry.c_dyn_data_count;
	/**
	 * The slots follow the parent's: value at 1, default flag at 2, which makes the count 3.
	 */
	private static final int c_def_index = c_val_index+1;

	/********************************************************************************************/

	protected static final int c_dyn_data_count = c_def_index+1;

	/********************************************************************************************/

	private static Integer C_DEFAULT_VALUE = new Integer(0);

	/********************************************************************************************/

}
