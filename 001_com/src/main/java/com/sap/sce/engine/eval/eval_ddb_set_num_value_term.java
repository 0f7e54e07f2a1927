package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.float_value_imp;

/**
 ** Sets a numeric cstic value on an arbitrary instance,
 ** given by the instance term (first argument).
 **
 ** m_num_expr evaluates to the value that will be set.
 **/

public class eval_ddb_set_num_value_term extends eval_ddb_inst_cstic_term
{

    /**
     * Second argument; its numeric result is wrapped as a float value object.
     */
    private evali_num_term  m_num_expr = null;

    public String evalx_term_name()   {
	return "ddb_set_num_val";
    }

    public int evalx_term_type()      {
	return 404;
    }

    public boolean
    	evalx_eval_pred(evali_evaluator_info einfo)
    {
	// Fills slot 0 with the instance, slot 1 with the cstic and slot 2 with the float value; it
	// always returns true.
	Object[] args =
	    ((eval_evaluator_info)einfo).
		eval_get_args_for_fn(this.evalx_term_type());


	args[0] = evalx_get_instance_term().evalx_eval_inst(einfo);
	args[1] = evalx_get_cstic();
	// The raw number is wrapped so that the slot holds a value object.
	args[2] =
	    float_value_imp.get_float_value
	    (m_num_expr.evalx_eval_num(einfo));

	return true;
    }

    public evali_term eval_chase_arg2() { return m_num_expr; }

    public String eval_get_op()
    {
	return "ddb_set_num_val";
    }

}
