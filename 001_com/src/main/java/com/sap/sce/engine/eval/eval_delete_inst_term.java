/*
 * Names an instance for deletion. Evaluation puts the instance of the variable term into slot 0 of
 * the argument array for type 730 and returns true, without removing anything itself.
 */
package com.sap.sce.engine.eval;

/**
 ** Trivial implementation to delete
 ** an instance.
 **/

class eval_delete_inst_term
    extends eval_pred1_term {

    private eval_var_term m_var;

    public void evalx_load(evali_load_data data)
    {
	m_var = (eval_var_term) data.evalx_get_arg1();
    }

    public boolean
    	evalx_eval_pred(evali_evaluator_info einfo)
    {
	Object[] args =
	    ((eval_evaluator_info)einfo).
		eval_get_args_for_fn(this.evalx_term_type());

	args[0] = m_var.evalx_get_instance(einfo);
	return true;
    }

    public String evalx_term_name()    { return "delete_instance"; }

    public int evalx_term_type()	{ return 730; }

    public evali_term eval_chase_arg1() { return m_var; }
    public evali_term eval_chase_arg2() { return null; }

    public void eval_print_term(StringBuffer     	str,
                                eval_binding_table 	bindings)

    {
	// Prints as del_inst( var = x), with the variable term's own printout in place of x.
	str.append("del_inst( var = ");
	evali_term term = eval_chase_arg1();
	term.eval_print_term(str, bindings);
	str.append(")");
    }

    public String eval_get_op() { return null; }

}
