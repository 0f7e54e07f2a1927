/*
 * Wraps every term evaluation in a pre step that asks the static controller for a command and a
 * post step that reports the result to it as a string. The evaluator info's break state carries
 * the stepping mode between calls: 0 means each term is offered to the controller, and 2 means
 * terms are evaluated silently. C_STEP leaves the state at 0. C_OUT sets it to 2 for the terms
 * evaluated inside its own term and back to 0 once that term finishes. C_FINISH sets it to 2, and
 * nothing in this class sets it back.
 */
package com.sap.sce.engine.dbg;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_bound_term;
import com.sap.sce.engine.eval.eval_class_term;
import com.sap.sce.engine.eval.eval_interval_term;
import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.eval.evali_bool_term;
import com.sap.sce.engine.eval.evali_domain_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_inst_term;
import com.sap.sce.engine.eval.evali_num_term;
import com.sap.sce.engine.eval.evali_sym_term;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;

import java.io.Serializable;

class dbg_debugger_on extends dbg_debugger implements Serializable {


    /**
     * The cast requires every term passed here to also be an eval_term; otherwise a
     * ClassCastException is thrown before evaluation starts. The boolean is reported as "true" or
     * "false".
     */
    public boolean evalx_eval_pred(evali_bool_term term, evali_evaluator_info info) {
	int pre_eval_code = this.dbg_pre_eval((eval_term) term, info);
	boolean result = term.evalx_eval_pred(info);
	this.dbg_post_eval(pre_eval_code, (eval_term) term, info, String.valueOf(result));
	return result;
    }

    public double evalx_eval_num(evali_num_term term, evali_evaluator_info info)  {
	int pre_eval_code = this.dbg_pre_eval((eval_term) term, info);
	double result = term.evalx_eval_num(info);
	this.dbg_post_eval(pre_eval_code, (eval_term) term, info, String.valueOf(result));
	return result;
    }

    public oo_class evalx_eval_class(eval_class_term term, evali_evaluator_info info)  {
	int pre_eval_code = this.dbg_pre_eval(term, info);
	oo_class result = term.evalx_eval_class(info);
	// A null result is reported to the controller as the text "unknown", while the null itself is
	// still returned to the caller.
	this.dbg_post_eval(pre_eval_code, term, info, (result == null) ? "unknown" : result.toString());
	return result;
    }

    public ddb_inst evalx_eval_inst(evali_inst_term term, evali_evaluator_info info) {
	int pre_eval_code = this.dbg_pre_eval((eval_term) term, info);
	ddb_inst result = term.evalx_eval_inst(info);
	this.dbg_post_eval(pre_eval_code, (eval_term) term, info, (result == null) ? "unknown" : result.toString());
	return result;
    }

    public domain evalx_eval_domain(evali_domain_term term, evali_evaluator_info info) {
	int pre_eval_code = this.dbg_pre_eval((eval_term) term, info);
	domain result = term.evalx_eval_domain(info);
	this.dbg_post_eval(pre_eval_code, (eval_term) term, info, (result == null) ? "unknown" : result.toString());
	return result;
    }

    public xnumeric_interval evalx_get_interval(eval_interval_term term,evali_evaluator_info info) {
	int pre_eval_code = this.dbg_pre_eval(term, info);
	xnumeric_interval result = term.evalx_get_interval(info);
	this.dbg_post_eval(pre_eval_code, term, info, (result == null) ? "unknown" : result.toString());
	return result;
    }

    public symbol_value_imp evalx_eval_sym(evali_sym_term term, evali_evaluator_info info) {
	int pre_eval_code = this.dbg_pre_eval((eval_term) term, info);
	symbol_value_imp result = term.evalx_eval_sym(info);
	this.dbg_post_eval(pre_eval_code, (eval_term) term, info, (result == null) ? "unknown" : result.toString());
	return result;
    }

    public xnumeric_bound evalx_get_bound(eval_bound_term term, evali_evaluator_info info) {
	int pre_eval_code = this.dbg_pre_eval(term, info); 
	xnumeric_bound result = term.evalx_get_bound(info);
	this.dbg_post_eval(pre_eval_code, term, info, (result == null) ? "unknown" : result.toString());
	return result;
    }

    /**
     * Get command(s) from debugger controller.
     * @param term the term to be evaluated next
     * @param info the evaluator info
     * @return the controller's command while stepping;
     *         <p><code>C_FINISH</code> while stepping is suspended
     */
    private int dbg_pre_eval(eval_term term, evali_evaluator_info info) {
	
	// Any break state other than 0 or 2 throws exc_not_reached. The controller is fetched only in
	// state 0, so one must be set whenever that state is reached, or a NullPointerException
	// follows.
	switch (info.evalx_break_state()) {
	case 0: { // stepping active
	    
	    // get next command
	    dbg_controller c = dbg_debugger.dbg_get_controller();
	    // The term is stored on the controller before the command is requested, so dbg_get_command
	    // can inspect it through dbg_get_term.
	    c.dbg_set_term(term);
	    int r = c.dbg_get_command();
            
	    switch (r) {
	    case dbg_controller.C_STEP:
		return r;
	    case dbg_controller.C_OUT:
	    case dbg_controller.C_FINISH:
		// suspend stepping; C_OUT resumes it once this term is evaluated
		info.evalx_set_break_state(2);
		return r;
	    default: throw new exc_not_reached();
	    }
	}
	// While stepping is suspended the controller is not asked; returning C_FINISH makes the
	// matching post step report nothing.
	case 2: { // stepping suspended
	    return dbg_controller.C_FINISH;
	}
	default: throw new exc_not_reached();
	}
    }

    private void dbg_post_eval(int pre_eval_code, eval_term term, evali_evaluator_info info, String result) {

	// Example: the controller answers C_OUT for term A, so the state becomes 2, and terms
	// evaluated inside A get C_FINISH and stay silent. When A finishes, its result is reported
	// here and the state returns to 0, so the next term is offered to the controller again.
	switch (pre_eval_code) {
	case dbg_controller.C_STEP:{
	    dbg_debugger.dbg_get_controller().dbg_post_eval(result);
	    break;
	}
	case dbg_controller.C_OUT: {
	    dbg_debugger.dbg_get_controller().dbg_post_eval(result);
	    info.evalx_set_break_state(0);
	    break;
	}
	// Nothing is reported and the break state is left as it is.
	case dbg_controller.C_FINISH: {
	    break;
	}
	
	default: throw new exc_not_reached();
	}
    }

}
