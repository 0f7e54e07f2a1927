/*
 * Computes the symbol of the sub-term and returns evalx_fn applied to it. If the sub-term's value
 * is unknown, it returns null instead.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_usym_to_lower_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sxe.util.imp.symbol_value_imp;

public class evcl_usym_to_lower_term extends eval_usym_to_lower_term
{
  public symbol_value_imp evalx_eval_sym(evali_evaluator_info info)
  {
    symbol_value_imp val0 = evalx_eval_term0(info);
    if (info.evalx_unknown_p())
    return null;
    return evalx_fn(val0);
  }
}
