/*
 * Symbol literal term that sets the evaluator state to known before returning the inherited value,
 * so callers checking evalx_unknown_p afterwards see known.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_sym_lit_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sxe.util.imp.symbol_value_imp;

public class evcl_sym_lit_term extends eval_sym_lit_term {

  public symbol_value_imp evalx_eval_sym (evali_evaluator_info info) {
    info.evalx_set_known();
    return super.evalx_eval_sym(info);
  }

}
