/*
 * Evaluation fills the argument array for this term's type with the instance, the characteristic
 * and the boolean value, and always returns true. Each subclass supplies the type, and with it the
 * array that gets filled.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.boolean_value_imp;

/**
 ** Abstract base class for terms that set the value of a bool cstic.
 **/

public abstract class	eval_ddb_set_bool_value_term extends eval_ddb_inst_cstic_term
{

    private evali_bool_term  m_bool_expr = null;

    public void	evalx_load(evali_load_data data)
    {
	super.evalx_load(data);

	m_bool_expr = (evali_bool_term) data.evalx_get_arg2();
    }

    public boolean
    	evalx_eval_pred(evali_evaluator_info einfo)
    {
	Object[] args =
	    ((eval_evaluator_info)einfo).
		eval_get_args_for_fn(this.evalx_term_type());

	args[0] = evalx_get_instance_term().evalx_eval_inst(einfo);
	args[1] = evalx_get_cstic();
	// The primitive result of the expression is wrapped as a boolean value object before it is
	// stored.
	args[2] = boolean_value_imp.get_boolean_value
	    (m_bool_expr.evalx_eval_pred(einfo));
	return true;
    }

    public evali_term eval_chase_arg2() { return m_bool_expr; }

}
