/*
 * Inferred binding entry that also tracks a domain, keeping an old domain in slot 1 and a new
 * domain in slot 2 of its binding's dynamic data, after the instance in slot 0. Before each
 * evaluation it takes the old domain from the fact's binding and clears the new one. Evaluation
 * code can then record a new domain with evalx_set_new_domain.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_value;

public class eval_inferred_domain_binding_entry
    extends eval_inferred_binding_entry
{
	/********************************************************************************************/

	eval_inferred_domain_binding_entry(
		symbol_value	p_var_name,
		int				p_var_fact_index,
		int				p_column
		)
	{
		super(p_var_name, p_var_fact_index, p_column);
	}

	/********************************************************************************************/

	public domain
	eval_get_old_domain(
		eval_evaluator_info	eval_info,
		int					binding_index
		)
	{
		// The domain read from the fact's binding during the latest evalx_pre_eval.
		return (domain)eval_info.evalx_get_dyn_data(binding_index, c_old_domain_index);
	}

	/********************************************************************************************/

	public domain
	eval_get_new_domain(
		eval_evaluator_info	eval_info,
		int					binding_index
	)
	{
		// Null until evaluation code sets a new domain after evalx_pre_eval.
		return (domain)eval_info.evalx_get_dyn_data(binding_index, c_new_domain_index);
	}

	/********************************************************************************************/

	void
	evalx_set_new_domain(
		eval_evaluator_info	eval_info,
		int					binding_index,
		domain				d
		)
	{
		// Package-level setter through which evaluation code records the domain it derived.
		eval_info.evalx_set_dyn_data(binding_index, c_new_domain_index, d);
	}

	/********************************************************************************************/

	private void
	evalx_set_old_domain(
		eval_evaluator_info	eval_info,
		int					binding_index,
		domain				d
		)
	{
		eval_info.evalx_set_dyn_data(binding_index, c_old_domain_index, d);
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
		// The superclass stores the instance in slot 0 first. Only after that are the domain slots
		// filled.
		super.evalx_pre_eval(eval_info, binding_index, f, trigger);

		ddb_fact l_f = evalx_get_fact(f, trigger);
		// The fact's binding must be a domain here, or the cast fails.
		evalx_set_old_domain(eval_info, binding_index, (domain)l_f.ddb_get_binding());
		// Clearing the new domain keeps a value from an earlier evaluation from carrying over.
		evalx_set_new_domain(eval_info, binding_index, null);
	}

	/********************************************************************************************/

	private static final int c_old_domain_index = eval_inferred_binding_entry.c_dyn_data_count;
	/**
	 * The slots follow the parent's single slot: old domain at 1, new domain at 2, which makes the
	 * count 3.
	 */
	private static final int c_new_domain_index = c_old_domain_index+1;

	/********************************************************************************************/

	protected static final int c_dyn_data_count = c_new_domain_index+1;

	/********************************************************************************************/

}
