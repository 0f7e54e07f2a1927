package com.sap.sce.engine.eval;

/**
 ** Sets the value of an object characteristic on an arbitrary
 ** instance, given by the instance term (first argument).
 **
 ** m_inst_expr evaluates to the object that becomes the value
 ** of the cstic.
 **/

public class eval_ddb_set_inst_value_term extends eval_ddb_inst_cstic_term
{

    /**
     * Second argument, evaluated to the object that is stored in args[2].
     */
    private evali_inst_term  m_inst_expr = null;

    public String evalx_term_name()   {
	return "ddb_set_inst_val";
    }

    public int evalx_term_type()      {
	return 403;
    }

    public boolean
    	evalx_eval_pred(evali_evaluator_info einfo)
    {
	// Fills slot 0 with the instance, slot 1 with the cstic and slot 2 with the object; it always
	// returns true.
	Object[] args =
	    ((eval_evaluator_info)einfo).
		eval_get_args_for_fn(this.evalx_term_type());

	args[0] = evalx_get_instance_term().evalx_eval_inst(einfo);
	args[1] = evalx_get_cstic();
	args[2] = m_inst_expr.evalx_eval_inst(einfo);
	return true;
    }

    public evali_term eval_chase_arg2() { return m_inst_expr; }

    public String eval_get_op()
    {
	return "ddb_set_inst_val";
    }

}
