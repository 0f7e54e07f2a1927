/*
 * Binding entry that takes an instance from a fact before evaluation and keeps it in dynamic data
 * slot 0 of its binding index. The configured column decides where that instance comes from:
 * column 1 uses the fact's instance, and column 4 uses the fact's binding. Subclasses add their
 * own slots after this one.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.symbol_value;

public abstract class eval_inferred_binding_entry
    extends eval_binding_entry
{
	/********************************************************************************************/

	eval_inferred_binding_entry(
		symbol_value	p_var_name,
		int				p_var_fact_index,
		int				p_column
		)
	{
		super(p_var_name, p_var_fact_index);
		// The column must be 1 or 4. Any other value is only rejected when evalx_pre_eval runs.
		m_inst_column = p_column;
	}

	/********************************************************************************************/

	public ddb_inst
	eval_get_instance(
		eval_evaluator_info	eval_info,
		int					binding_index
		)
	{
		// The instance stored by the latest evalx_pre_eval for this binding index.
		return (ddb_inst)eval_info.evalx_get_dyn_data(binding_index, c_inst_index);
	}

	/********************************************************************************************/

	private void
	evalx_set_instance(
		eval_evaluator_info	eval_info,
		int					binding_index,
		ddb_inst			inst
		)
	{
		eval_info.evalx_set_dyn_data(binding_index, c_inst_index, inst);
	}

	/********************************************************************************************/

	void
	evalx_pre_eval(
		eval_evaluator_info		eval_info,
		int						binding_index,
		ddb_fact				f,
		tmsc_trigger_int 		trigger
		)
	{
		// The fact to read is resolved from the incoming fact and the trigger.
		ddb_fact l_f = evalx_get_fact(f, trigger);
		ddb_inst inst;
	
		// 1: instance column, 4: binding column of the fact
		switch (m_inst_column)
		{
			case 1:
				inst = l_f.ddb_get_inst();
				break;
			case 4:
				// In column 4 the fact's binding must itself be an instance, or the cast fails.
				inst = (ddb_inst)l_f.ddb_get_binding();
				break;
			default:
				// Any column other than 1 or 4 throws.
				throw new exc_not_reached();
		}
		evalx_set_instance(eval_info, binding_index, inst);
	}
	
	/********************************************************************************************/

	private int m_inst_column;

	/********************************************************************************************/

	private static final int c_inst_index	= 0;

	/********************************************************************************************/

	protected static final int c_dyn_data_count = c_inst_index+1;

	/********************************************************************************************/

}
