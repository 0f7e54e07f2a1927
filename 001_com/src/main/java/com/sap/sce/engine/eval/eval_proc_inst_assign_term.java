package com.sap.sce.engine.eval;

/**
 * Term for a procedural instance assignment ($PROC:INST_ASSIGN:XX, value).  
 */
class eval_proc_inst_assign_term extends eval_inst_assign_term {

    /** evaluate the instance assignment and store its arguments
     * for later use.
     * @param info the evaluator info the arguments are stored in */
    public boolean evalx_eval_pred(evali_evaluator_info info) {
	// The assignment runs first, so the staged value reflects the result of that assignment.
	boolean result = super.evalx_eval_pred(info);
	eval_evaluator_info eval_info = (eval_evaluator_info) info;
	Object [] args = eval_info.eval_get_args_for_fn(evalx_term_type());
	evali_lvar_inst_term var = evalx_get_var();
	args[0] = var.evalx_get_instance(info); // ddb_inst
	args[1] = var.evalx_get_var_name(info.evalx_get_binding_table());//str
	args[2] = var.evalx_get_value(info); // bdt_value
	return result;
    }

    /** the name of the term */
    public String evalx_term_name() {  return "proc inst assign"; }
    /** the type of term */
    public int evalx_term_type() {  
	// The staged arguments are the instance, the variable name and the value, all keyed by this
	// type code.
	return 389; 
    }
} // end eval_proc_inst_assign_term
