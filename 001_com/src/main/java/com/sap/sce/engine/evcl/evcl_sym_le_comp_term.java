/*
 * Symbol less-or-equal predicate: the second operand is evaluated only if the first is known, and
 * evalx_fn runs only when both are known.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_sym_le_comp_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sxe.util.imp.symbol_value_imp;

public class evcl_sym_le_comp_term extends eval_sym_le_comp_term
{

  public boolean evalx_eval_pred (evali_evaluator_info info) {
    symbol_value_imp sym1 = evalx_eval_term0(info);
    if (info.evalx_unknown_p()) { return false; }

    symbol_value_imp sym2 = evalx_eval_term1(info);
    if (info.evalx_unknown_p()) { return false; }

    return evalx_fn(sym1, sym2);
  }
}
