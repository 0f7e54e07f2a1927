/*
 * Numeric variable term that reads a float value from its binding entry and returns it as a
 * double; term type code 60.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.float_value;

class eval_rvar_val_num_term extends eval_rvar_num_term {

  public double evalx_eval_num(evali_evaluator_info the_info) {
    eval_value_binding_entry binding =
        (eval_value_binding_entry) evalx_get_binding(the_info);
    // The cast fails unless the bound value is a float_value.
    return ((float_value) binding.eval_get_value(
                (eval_evaluator_info) the_info, evalx_binding_index())).get_value();
  }
  public String evalx_term_name() {
    return "var (num) value";
  }

  public int evalx_term_type() {
    return 60;
  }

}
