package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.linexpr.util_linexpr;
import com.sap.sxe.util.xnumeric_domain;
import com.sap.sxe.util.xnumeric_interval;

/**
 * Abstract superclass for the various linexprs term. 
 */
public abstract class eval_pred2_linexpr_term extends eval_pred2_term {
    /**
     * Each concrete subclass supplies the operator code that is passed to the linear expression
     * through set_op before it is evaluated.
     */
    abstract protected int eval_linexpr_code();
    private eval_cons_term m_coefs;
    private evali_num_term m_beta;

    /** Load list of coefficients */
    public void evalx_load(evali_load_data load_data) {
	m_coefs = (eval_cons_term) load_data.evalx_get_arg1();
	m_beta = (evali_num_term) load_data.evalx_get_arg2();
    }

    /** evaluate the linear expression */
    public boolean evalx_eval_pred(evali_evaluator_info info) {
	util_linexpr linexpr = evalx_set_linexpr_terms(info);
	linexpr.evaluate();              // perform the evaluation
	evalx_get_results(info, linexpr); // restrict result term domains
	return true;
    }
    /** Write all the coef terms in the list into a linear expression
     */
    private util_linexpr evalx_set_linexpr_terms(evali_evaluator_info info) {
	// Term slots are indexed in the same order as the coefficient list; evalx_get_results walks
	// the list again in that same order, so both loops must stay aligned.
	util_linexpr linexpr = new util_linexpr(m_coefs.length());
	int i = 0;
	eval_cons_term current = m_coefs;
	dbg_debugger debugger = info.evalx_get_debugger();
	while (current != null) {
	    eval_coeff_term coef_term = 
		(eval_coeff_term) current.get_car();
	    double coef = debugger.evalx_eval_num(
		coef_term.evalx_get_coeff(), info);
	    eval_lvar_dom_term dom_term = coef_term.evalx_get_dom_term();
	    domain d = debugger.evalx_eval_domain(dom_term, info);
	    double lb;
	    double ub;
	    // Only numeric domains carry usable bounds; an unconstrained domain becomes the interval
	    // [-infinity, +infinity], and any other domain type is an internal error.
	    if (d instanceof xnumeric_domain) {
		lb = ((xnumeric_domain) d).util_get_lower_bound();
		ub = ((xnumeric_domain) d).util_get_upper_bound();
	    }
	    else if (d.util_unconstrained_domain_p()) {
		// map an unconstrained domain to [-infinity, +infinity]
		lb = Double.NEGATIVE_INFINITY;
		ub = Double.POSITIVE_INFINITY;
	    }
	    else {
		throw new exc_internal_error
		    ("evalx_set_linexpr_termsillegal domain type"+ d);
	    }
	    // The false flag is passed for every term alike; each term is registered with its
	    // coefficient and its current lower and upper bound.
	    linexpr.set_term(i, coef, false, lb, ub);
	    i++;
	    current = current.get_cdr();
	}
	// Beta and the operator are set only after all terms are in place, so the expression is
	// complete before evaluate runs.
	linexpr.set_beta(debugger.evalx_eval_num(m_beta, info));
	linexpr.set_op(eval_linexpr_code());
	return linexpr;
    }
    /** After evaluating then linexpr we need to write back the results */
    private void evalx_get_results(evali_evaluator_info info,
				   util_linexpr linexpr) {
	int i = 0;
	eval_cons_term current = m_coefs;
	dbg_debugger debugger = info.evalx_get_debugger();
	while (current != null) {
	    // Only terms that the evaluation reported as restricted are written back; the others keep
	    // their current domain untouched.
	    if (linexpr.get_restricted_p(i)) {
		eval_coeff_term coef_term = (eval_coeff_term)current.get_car();
		eval_lvar_dom_term dom_term = coef_term.evalx_get_dom_term();
		domain d = debugger.evalx_eval_domain(dom_term, info);
		xnumeric_interval result = linexpr.get_result(i);
		// Intersecting with the result can only narrow the domain. For example, a current domain
		// of [0, 10] and a result of [2, 20] gives [2, 10].
		d = d.util_intersection(result);
		dom_term.evalx_set_domain(info, d);
	    }
	    i++;
	    current = current.get_cdr();
	}
    }
    /**
     * Store this term into the given save data creating the .. parts 
     * of the term data.
     * @param save_data the save data
     * @param term_offset the offest in the term array that this term 
     * is stored in.
     **/    
    public void evalx_save_term(eval_save_data save_data, int term_offset) {
	int arg1 = save_data.evalx_save_term(m_coefs);
	int arg2 = save_data.evalx_save_term(m_beta);
	save_data.evalx_fill_data
	    (this, term_offset, 
	     0,
	     arg1, arg2);
    }

    // evaluation of terms into a human readable form ---------------
    public evali_term eval_chase_arg1() { 
	// The printed form shows beta first, then the operator, then the coefficient list.
	return m_beta;
    }
    public evali_term eval_chase_arg2() { 
	return m_coefs; 
    }
    public void eval_print_term(StringBuffer buffer, 
				eval_binding_table binding) {
	eval_chase_arg1().eval_print_term(buffer, binding);
	buffer.append(eval_get_op());
	eval_chase_arg2().eval_print_term(buffer, binding);
    }

} // end abstract class eval_pred2_linexpr_term
