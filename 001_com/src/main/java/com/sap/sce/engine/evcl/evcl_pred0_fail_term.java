/*
 * Predicate that marks the evaluation as known and then returns the inherited eval_pred0_fail_term
 * result; C_FALSE_TERM is one shared instance.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_pred0_fail_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_pred0_fail_term extends eval_pred0_fail_term
{
  static final evcl_pred0_fail_term C_FALSE_TERM = new evcl_pred0_fail_term();

  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    info.evalx_set_known();

    return super.evalx_eval_pred(info);
  }
}
