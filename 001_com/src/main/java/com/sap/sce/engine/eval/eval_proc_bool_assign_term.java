package com.sap.sce.engine.eval;

/**
 * Term for a procedural bool assignment ($PROC:BOOL:XX, value).  
 */
class eval_proc_bool_assign_term extends eval_bool_assign_term {

    // program execution phase -------------------------------------
    /** evaluate the boolean assignment */
    public boolean evalx_eval_pred(evali_evaluator_info info) {
	// The base assignment runs first, so args[2] captures the value after it has been assigned.
	boolean result = super.evalx_eval_pred(info);
	eval_evaluator_info eval_info = (eval_evaluator_info) info;
	Object [] args = eval_info.eval_get_args_for_fn(evalx_term_type());
	evali_lvar_bool_term var = evalx_get_var();
	args[0] = var.evalx_get_instance(info); // ddb_inst
	args[1] = var.evalx_get_var_name(info.evalx_get_binding_table());//str
	args[2] = var.evalx_get_value(info); // bdt_value
	return result;
    }
    /** the name of the term */
    public String evalx_term_name() {  return "proc bool assign"; }
    /** the type of term */
    public int evalx_term_type() {  
	// Subclasses inherit this staging and change only the term type, which selects their argument
	// array.
	return 386; 
    }


} // end eval_proc_bool_assign_term
