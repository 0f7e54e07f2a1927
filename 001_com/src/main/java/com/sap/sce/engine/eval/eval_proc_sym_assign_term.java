/*
 * Runs the inherited sym assignment, then copies the assigned variable's instance, name and value
 * into the evaluator's argument array for this term type, returning the assignment's result.
 */
package com.sap.sce.engine.eval;

class eval_proc_sym_assign_term extends eval_sym_assign_term {

  public boolean evalx_eval_pred(evali_evaluator_info the_info) {
    boolean return_result = super.evalx_eval_pred(the_info);
    Object[] dyn_data = ((eval_evaluator_info) the_info).
                                                eval_get_args_for_fn(evalx_term_type());
    evali_lvar_sym_term var = evalx_get_var();
    dyn_data[0] = var.evalx_get_instance(the_info);
    // The name is resolved against the binding table of the same evaluator info.
    dyn_data[1] = var.evalx_get_var_name(the_info.evalx_get_binding_table());
    dyn_data[2] = var.evalx_get_value(the_info);
    return return_result;
  }

  public String evalx_term_name() {
    return "proc sym assign";
  }

  public int evalx_term_type() {
    return 388;
  }

}
