package com.sap.sce.engine.eval;

/**
 ** Sets a symbolic cstic value on an arbitrary instance,
 ** given by the instance term (first argument).
 **
 ** m_sym_expr evaluates to the value that will be set.
 **/

public class eval_ddb_set_sym_value_term extends eval_ddb_inst_cstic_term
{

    /**
     * Second argument, evaluated to the symbol that is stored in args[2].
     */
    private evali_sym_term  m_sym_expr = null;

    public String evalx_term_name()   {
	return "ddb_set_sym_val";
    }

    public int evalx_term_type()      {
	return 405;
    }

    public boolean
    	evalx_eval_pred(evali_evaluator_info einfo)
    {
	// Fills slot 0 with the instance, slot 1 with the cstic and slot 2 with the symbol; it always
	// returns true.
	Object[] args =
	    ((eval_evaluator_info)einfo).
		eval_get_args_for_fn(this.evalx_term_type());

	args[0] = evalx_get_instance_term().evalx_eval_inst(einfo);
	args[1] = evalx_get_cstic();
	args[2] = m_sym_expr.evalx_eval_sym(einfo);
	return true;
    }

    public evali_term eval_chase_arg2() { return m_sym_expr; }

    public String eval_get_op()
    {
	return "ddb_set_sym_val";
    }

}
