package com.sap.sce.engine.dbg;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_bound_term;
import com.sap.sce.engine.eval.eval_class_term;
import com.sap.sce.engine.eval.eval_interval_term;
import com.sap.sce.engine.eval.evali_bool_term;
import com.sap.sce.engine.eval.evali_code_handle;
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

/**
 * Strategy for evaluating terms. The off variant evaluates directly; the on variant consults the
 * shared controller around each evaluation.
 */
public abstract class dbg_debugger {

    public static dbg_debugger C_DEBUGGER_OFF = new dbg_debugger_off();
    public static dbg_debugger C_DEBUGGER_ON = new dbg_debugger_on();
  
    /**
     * The controller is static and shared by every evaluation. Setting it to null disables wiring
     * in evalx_set_debugger.
     */
    private static dbg_controller c_controller;
    
    public static void dbg_set_controller(dbg_controller controller) {
	c_controller = controller;
    }

    public static dbg_controller dbg_get_controller() {
	return c_controller;
    }

    public abstract boolean evalx_eval_pred(evali_bool_term term, evali_evaluator_info info);

    public abstract double evalx_eval_num(evali_num_term term, evali_evaluator_info info);

    public abstract oo_class evalx_eval_class(eval_class_term term, evali_evaluator_info info);

    public abstract ddb_inst evalx_eval_inst(evali_inst_term term, evali_evaluator_info info);

    public abstract domain evalx_eval_domain(evali_domain_term term, evali_evaluator_info info);

    public abstract xnumeric_interval evalx_get_interval(eval_interval_term term,evali_evaluator_info info);

    public abstract symbol_value_imp evalx_eval_sym(evali_sym_term term, evali_evaluator_info info);

    public abstract xnumeric_bound evalx_get_bound(eval_bound_term term, evali_evaluator_info info);

    /**
     * Wire the given evaluator info to a debugger instance. 
     * Debugger is set only if a debugger controller has been set.
     * @param code_handle the code handle to be evaluated
     * @param evaluator_info the evaluator info to be wired
     */
    public static void evalx_set_debugger(evali_code_handle code_handle, evali_evaluator_info evaluator_info) {
	// Without a controller the evaluator info is left untouched, so it keeps whatever debugger it
	// already had.
	if (c_controller != null) {
	    c_controller.dbg_set_code_handle(code_handle);
	    c_controller.dbg_set_evaluator_info(evaluator_info);
	    // The code handle and info are stored on the controller before the debugger is switched
	    // on, because dbg_debugger_on reads the controller on its first term.
	    evaluator_info.evalx_set_debugger(dbg_debugger.C_DEBUGGER_ON);
	}
    }


    /**
     * initialize debugger:
     * wire the given evaluator info to a debugger instance 
     * and subsequently evaluate the root node through the evaluator's debugger, so 
     * that the debugger controller has a chance to tune stepping.
     * Debugger is set only if a debugger controller has been set.
     * @param code_handle the code handle to be evaluated
     * @param evaluator_info the evaluator info to be wired
     * @return the result of evaluating the root node
     */
    public static boolean evalx_init_debugger(evali_code_handle code_handle, evali_evaluator_info evaluator_info) {
	evalx_set_debugger(code_handle, evaluator_info);
	// This always goes through the evaluator's current debugger, so the root node is stepped only
	// when the wiring above took place.
	return evaluator_info.evalx_get_debugger().evalx_eval_pred(code_handle.eval_root_node(), evaluator_info);
    }


}
