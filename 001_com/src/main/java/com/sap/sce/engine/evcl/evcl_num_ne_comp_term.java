/*
 * Numeric not-equal comparison that evaluates both operands and passes them to the inherited
 * evalx_fn.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_num_ne_comp_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_num_ne_comp_term extends eval_num_ne_comp_term
{
  //
  // evalx_eval_pred
  //
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    double val0 = evalx_eval_term0(info);
    if(info.evalx_unknown_p())
      return false;  // unknown

    // Reached only when the first operand is known, so an unknown first operand means the second
    // is never evaluated.
    double val1 = evalx_eval_term1(info);
    if(info.evalx_unknown_p())
      return false;  // unknown

    return evalx_fn(val0, val1);
  }

}
