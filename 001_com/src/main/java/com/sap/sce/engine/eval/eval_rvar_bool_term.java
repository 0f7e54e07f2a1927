/*
 * Reads a boolean variable term's value from its binding entry, found by the term's binding index,
 * and unwraps it to a primitive boolean for predicate evaluation.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.boolean_value_imp;

// Common boolean evaluation for the boolean variable terms.

abstract class eval_rvar_bool_term extends eval_rvar_term
                                   implements evali_bool_term {
  public boolean evalx_eval_pred(evali_evaluator_info the_info) {
    eval_value_binding_entry binding =
        (eval_value_binding_entry) evalx_get_binding(the_info);
    return ((boolean_value_imp) binding.eval_get_value(
                (eval_evaluator_info) the_info, evalx_binding_index())).get_value();
  }
}
