/*
 * Instance variable term that takes its instance directly from the value held in its binding
 * entry; term type code 63.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;

class eval_rvar_val_inst_term extends eval_rvar_inst_term {

  // Use while evaluating
  public ddb_inst evalx_eval_inst(evali_evaluator_info the_info) {
    eval_value_binding_entry binding =
        (eval_value_binding_entry) evalx_get_binding(the_info);
    // The stored value is cast to ddb_inst, so the binding must hold an instance.
    return (ddb_inst) binding.eval_get_value(
                (eval_evaluator_info) the_info, evalx_binding_index());
  }

  public String evalx_term_name() {
    return "var (instance) value";
  }

  public int evalx_term_type() {
    return 63;
  }

}
