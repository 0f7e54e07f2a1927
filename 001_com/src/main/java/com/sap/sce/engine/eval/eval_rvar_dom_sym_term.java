/*
 * Symbol variable term over a domain binding that returns the bound symbol without unwrapping;
 * term type code 65.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

class eval_rvar_dom_sym_term extends eval_rvar_dom_term
                             implements evali_sym_term {

  public symbol_value_imp evalx_eval_sym(evali_evaluator_info the_info) {
    eval_value_binding_entry binding =
        (eval_value_binding_entry) evalx_get_binding(the_info);
    // For an eval_simple_domain_binding_entry, eval_get_value throws an internal error unless the
    // domain is a singleton.
    return (symbol_value_imp) binding.eval_get_value(
                (eval_evaluator_info) the_info, evalx_binding_index());
  }

  public String evalx_term_name() {
    return "var (sym) domain";
  }

  public int evalx_term_type() {
    return 65;
  }

}
