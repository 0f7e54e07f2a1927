/*
 * Base for domain-valued variable terms: it creates a simple domain binding entry for the variable
 * and reads the whole domain back from it by the term's binding index.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_value;

abstract class eval_rvar_dom_term extends eval_rvar_term
                                         implements evali_domain_term {

  public domain evalx_eval_domain(evali_evaluator_info the_info) {
    eval_simple_domain_binding_entry binding =
        (eval_simple_domain_binding_entry) evalx_get_binding(the_info);
    // Returns the stored domain as is, without the singleton check that eval_get_value applies.
    return binding.eval_get_domain((eval_evaluator_info) the_info,
                                   evalx_binding_index());
  }

  protected eval_binding_entry evalx_make_binding(symbol_value var_name,
                                               int fact_index) {
    return new eval_simple_domain_binding_entry(var_name, fact_index);
  }
}
