package com.sap.sce.engine.eval;

/** Conditional control chain pipe.
 * m_antecedent is the TEST predicate, m_consequent is the control pipe
 * that is evaluated only when the test holds.
 * @short Conditional control chain pipe
**/
public class eval_cond_term extends eval_control_term
{
	private evali_bool_term    	m_antecedent;  	/* first arg, bool expr */
	private eval_control_term  	m_consequent;  	/* second arg, ctl pipe */

	/** Load up the two arguments. **/
	public void evalx_load(evali_load_data data)
	{
		m_antecedent   	= (evali_bool_term) data.evalx_get_arg1();
		m_consequent   	= (eval_control_term) data.evalx_get_arg2();
	}

	/** Evaluate term as a cond predicate.
	    Yields the consequent if the antecedent holds, otherwise true. **/
	public boolean evalx_eval_pred(evali_evaluator_info evaluator_info)
	{
		eval_evaluator_info einfo = (eval_evaluator_info) evaluator_info;
		// The args array for this term type is fetched here but not filled; only the test and the
		// consequent are evaluated.
		einfo.eval_get_args_for_fn(evalx_term_type());

		// A failing test makes the whole term succeed, so a cond never fails because of its test,
		// only because of its consequent.
		if (evalx_eval_antecedent(evaluator_info))
		    return evalx_eval_consequent(evaluator_info);
		else
		    return true;
	}

	public String evalx_term_name()		{
		return "cond";
	}

	public int evalx_term_type()		{
		return 176;
	}

	public void evalx_save_term(eval_save_data saver, int loc)
	{
		saver.evalx_default_fill(this, loc, m_antecedent, m_consequent);
	}

	/**
	 * Evaluation goes through the debugger so that the test is seen as its own evaluation step.
	 */
	protected boolean
	evalx_eval_antecedent(evali_evaluator_info einfo) {
		return einfo.evalx_get_debugger().
			evalx_eval_pred(m_antecedent, einfo);
	}

	protected boolean
	evalx_eval_consequent(evali_evaluator_info einfo) {
		return einfo.evalx_get_debugger().
			evalx_eval_pred(m_consequent, einfo);
	}

	public evali_term eval_chase_arg1() { return m_antecedent; }
	public evali_term eval_chase_arg2() { return m_consequent; }

	public void eval_print_term(StringBuffer str,
                	eval_binding_table bindings)
	{
		evali_term arg1 = eval_chase_arg1();
		evali_term arg2 = eval_chase_arg2();

		// Printed as "consequent IF test", so the first argument printed is the test term.
		arg1.eval_print_term(str, bindings);
		str.append(" IF ");
		arg2.eval_print_term(str, bindings);
	}

	public String eval_get_op()
	{
		return null;
	}
}
