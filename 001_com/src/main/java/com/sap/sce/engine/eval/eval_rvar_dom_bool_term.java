/*
 * Boolean variable term over a domain binding: the predicate reads the bound value and unwraps it;
 * term type code 66.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.boolean_value_imp;

class eval_rvar_dom_bool_term extends eval_rvar_dom_term
                              implements evali_bool_term {

  public boolean evalx_eval_pred(evali_evaluator_info the_info) {
    eval_value_binding_entry binding =
        (eval_value_binding_entry) evalx_get_binding(the_info);
    // For an eval_simple_domain_binding_entry, as the parent creates, eval_get_value throws an
    // internal error unless the domain is a singleton.
    return ((boolean_value_imp) binding.eval_get_value(
                (eval_evaluator_info) the_info, evalx_binding_index())).get_value();
  }

  public String evalx_term_name() {
    return "var (bool) domain";
  }

  public int evalx_term_type() {
    return 66;
  }

}
