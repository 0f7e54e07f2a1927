/*
 * Numeric variable term over a domain binding that returns the bound float value as a double; term
 * type code 64.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.float_value;

class eval_rvar_dom_num_term extends eval_rvar_dom_term
                             implements evali_num_term {

  public double evalx_eval_num(evali_evaluator_info the_info) {
    eval_value_binding_entry binding =
        (eval_value_binding_entry) evalx_get_binding(the_info);
    // For an eval_simple_domain_binding_entry, eval_get_value throws an internal error unless the
    // domain is a singleton.
    return ((float_value) binding.eval_get_value(
                (eval_evaluator_info) the_info, evalx_binding_index())).get_value();
  }

  public String evalx_term_name() {
    return "var (num) domain";
  }

  public int evalx_term_type() {
    return 64;
  }

}
