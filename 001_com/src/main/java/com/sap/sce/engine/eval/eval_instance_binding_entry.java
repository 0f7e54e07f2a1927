/*
 * Simple binding entry that copies a fact's instance into dynamic data slot 0 before each
 * evaluation. It hands that instance back either as a characteristic value or as an instance.
 * Unlike the inferred entries, it always reads the fact's instance column.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.symbol_value;

public class eval_instance_binding_entry
    extends eval_simple_binding_entry
{
	/********************************************************************************************/

	eval_instance_binding_entry(
		symbol_value	p_var_name,
		int				p_var_fact_index
	)
	{
		super(p_var_name, p_var_fact_index);
	}

	/********************************************************************************************/

	public cstic_value
	eval_get_value(
		eval_evaluator_info	eval_info,
		int					binding_index
		)
	{
		// Returns the instance stored in slot 0, typed as a characteristic value.
		return (cstic_value)eval_info.evalx_get_dyn_data(binding_index, c_inst_index);
	}

	/********************************************************************************************/

	ddb_inst
	eval_get_instance(
		eval_evaluator_info	eval_info,
		int					binding_index
		)
	{
		// The same object as eval_get_value, cast back to an instance.
		return (ddb_inst)eval_get_value(eval_info, binding_index);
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
		ddb_fact l_f = evalx_get_fact(f, trigger);
		// The fact's instance column is always used; the fact's binding is never read here.
		eval_info.evalx_set_dyn_data(binding_index, c_inst_index, l_f.ddb_get_inst());
	}

	/********************************************************************************************/

	private static final int c_inst_index	= 0;

	/********************************************************************************************/

	protected static final int c_dyn_data_count = c_inst_index+1;

	/********************************************************************************************/

}
