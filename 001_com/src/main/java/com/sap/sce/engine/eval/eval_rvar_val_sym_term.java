/*
 * Symbol variable term that returns the bound value from its binding entry as a symbol_value_imp;
 * term type code 61.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

class eval_rvar_val_sym_term extends eval_rvar_sym_term {

  public symbol_value_imp evalx_eval_sym(evali_evaluator_info the_info) {
    eval_value_binding_entry binding =
        (eval_value_binding_entry) evalx_get_binding(the_info);
    // The cast fails unless the bound value is a symbol_value_imp.
    return (symbol_value_imp) binding.eval_get_value(
                (eval_evaluator_info) the_info, evalx_binding_index());
  }

  public String evalx_term_name() {
    return "var (sym) value";
  }

  public int evalx_term_type() {
    return 61;
  }

}
