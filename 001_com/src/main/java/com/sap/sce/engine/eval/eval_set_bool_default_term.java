/*
 * Bool assignment that, after the inherited assignment, marks the assigned variable as a default
 * and returns the assignment's result; type code 232.
 */
package com.sap.sce.engine.eval;

class eval_set_bool_default_term extends eval_bool_assign_term {

  public String evalx_term_name() {
    return "set bool default";
  }

  public int evalx_term_type() {
    return 232;
  }

  public boolean evalx_eval_pred(evali_evaluator_info the_eval_info) {
    boolean return_result = super.evalx_eval_pred(the_eval_info);
    // Set whether or not the assignment predicate succeeded, since the result is not checked
    // first.
    evalx_get_var().evalx_set_default_p(the_eval_info, true);
    return return_result;
  }

}
