package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.util.symbol_value;

/** Internal implementation of a variable term.
    Used by the evaluator to implement the other
    variable terms.
 */
abstract class eval_rvar_term extends eval_var_term {

  /**
   * Default binding holds one plain value; subclasses override this to bind a domain or an
   * instance.
   */
  protected eval_binding_entry evalx_make_binding(symbol_value var_name,
                                               int fact_index) {
    return new eval_simple_value_binding_entry(var_name, fact_index);
  }

  ddb_fact evalx_get_fact(evali_evaluator_info the_info) {
    return the_info.evalx_get_fact(evalx_binding_index());
  }

  /**
   * Instance comes from the fact bound at this term's binding index.
   */
  ddb_inst evalx_get_instance(evali_evaluator_info the_info) {
    return evalx_get_fact(the_info).ddb_get_inst();
  }

  /**
   * Column 0 is where the instance sits for plain variable terms.
   */
  protected int evalx_get_inst_column() {
    return 0;
  }

}
