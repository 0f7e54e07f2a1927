package com.sap.sce.engine.eval;

import com.sap.sxe.util.domain;

/** Abstract base class for all variable intersection predicates. 
 * @short base class for variable intersection predicates
 **/

abstract class eval_dom_restrict_term extends eval_assign_term
{
	private eval_lvar_dom_term m_var_term;	/* first arg, var term */
	private evali_domain_term  m_val_term;	/* second arg, domain term */


        /** Load up the two arguments **/
        public void evalx_load(evali_load_data data)
        {
		m_var_term   	= (eval_lvar_dom_term) data.evalx_get_arg1();
		m_val_term   	= (evali_domain_term) data.evalx_get_arg2();
	}

        /** Evaluate term as a dom_restrict predicate:
         * sets the evaluated domain as new domain of the var's binding. **/
	public boolean evalx_eval_pred(evali_evaluator_info evaluator_info)
        {
		eval_inferred_domain_binding_entry binding;

		// The variable's binding must be an inferred domain binding entry, or the cast fails.
		binding 	= (eval_inferred_domain_binding_entry)
 				  m_var_term.evalx_get_binding(evaluator_info);

		domain 	domval 	= evaluator_info.evalx_get_debugger().
					evalx_eval_domain(m_val_term,
						       evaluator_info);

		// The evaluated domain replaces the domain held at the variable's binding index; the
		// predicate always succeeds.
		binding.evalx_set_new_domain(
				(eval_evaluator_info)evaluator_info,
				m_var_term.evalx_binding_index(),
				domval);
		return true;
	}

        public void evalx_save_term(eval_save_data saver, int loc)
        {
		saver.evalx_default_fill(this,loc,m_var_term,m_val_term);
	}

	public evali_term eval_chase_arg1() { return m_var_term; }
	public evali_term eval_chase_arg2() { return m_val_term; }


	public void eval_print_term(StringBuffer str,
                	eval_binding_table bindings)
	{
		evali_term arg1 = eval_chase_arg1();
		evali_term arg2 = eval_chase_arg2();

		arg1.eval_print_term(str, bindings);
		str.append(" ").append(eval_get_op()).append(" ");
		arg2.eval_print_term(str, bindings);
	}

        public String eval_get_op() { return "="; }

}
