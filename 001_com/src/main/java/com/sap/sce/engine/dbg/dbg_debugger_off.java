/*
 * Evaluates each kind of term by calling the term's own evaluation method directly with the same
 * evaluator info, and returns that result unchanged. No controller is consulted and no break state
 * is read or written, so stepping commands have no effect while an evaluator info holds this
 * debugger. It is the implementation behind the C_DEBUGGER_OFF instance of dbg_debugger.
 */
package com.sap.sce.engine.dbg;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_bound_term;
import com.sap.sce.engine.eval.eval_class_term;
import com.sap.sce.engine.eval.eval_interval_term;
import com.sap.sce.engine.eval.evali_bool_term;
import com.sap.sce.engine.eval.evali_domain_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.engine.eval.evali_inst_term;
import com.sap.sce.engine.eval.evali_num_term;
import com.sap.sce.engine.eval.evali_sym_term;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.xnumeric_bound;
import com.sap.sxe.util.xnumeric_interval;

import java.io.Serializable;

class dbg_debugger_off extends dbg_debugger implements Serializable {

    /**
     * Results, including null ones, pass straight through; unlike the stepping debugger, nothing
     * is converted to a string.
     */
    public boolean evalx_eval_pred(evali_bool_term term, evali_evaluator_info info) {
	return term.evalx_eval_pred(info);
    }

    public double evalx_eval_num(evali_num_term term, evali_evaluator_info info) {
	return term.evalx_eval_num(info);
    }

    public oo_class evalx_eval_class(eval_class_term term, evali_evaluator_info info) {
	return term.evalx_eval_class(info);
    }

    public ddb_inst evalx_eval_inst(evali_inst_term term, evali_evaluator_info info) {
	return term.evalx_eval_inst(info);
    }

    public domain evalx_eval_domain(evali_domain_term term, evali_evaluator_info info) {
	return term.evalx_eval_domain(info);
    }

    public xnumeric_interval evalx_get_interval(eval_interval_term term,evali_evaluator_info info) {
	return term.evalx_get_interval(info);
    }

    public symbol_value_imp evalx_eval_sym(evali_sym_term term, evali_evaluator_info info) {
	return term.evalx_eval_sym(info);
    }

    public xnumeric_bound evalx_get_bound(eval_bound_term term, evali_evaluator_info info) {
	return term.evalx_get_bound(info);
    }

}
