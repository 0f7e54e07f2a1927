/*
 * Instance variable term that binds through an instance binding entry and reads the bound instance
 * from it by binding index; term type code 70.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.util.symbol_value;

class eval_rvar_inst_col1_term extends eval_rvar_inst_term {

  protected eval_binding_entry evalx_make_binding(
      symbol_value var_name, int fact_index) {
    return new eval_instance_binding_entry(var_name, fact_index);
  }

  public ddb_inst evalx_eval_inst(evali_evaluator_info the_info) {
    eval_instance_binding_entry binding =
        (eval_instance_binding_entry) evalx_get_binding(the_info);
    return  binding.eval_get_instance(
        (eval_evaluator_info) the_info, evalx_binding_index() );
  }

  ddb_inst evalx_get_instance(evali_evaluator_info the_info) {
    // Routes through the evaluator's debugger with this term, instead of reading the instance from
    // the bound fact as eval_rvar_term does.
    return the_info.evalx_get_debugger().evalx_eval_inst(this, the_info);
  }


  public String evalx_term_name() {
    return "var (instance) col1";
  }

  public int evalx_term_type() {
    return 70;
  }

}
