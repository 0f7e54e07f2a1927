/*
 * Predicate that marks the evaluation as known and then returns the inherited eval_pred0_true_term
 * result; C_TRUE_TERM is one shared instance.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_pred0_true_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_pred0_true_term extends eval_pred0_true_term
{
  static final evcl_pred0_true_term C_TRUE_TERM = new evcl_pred0_true_term();

  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    info.evalx_set_known();

    return super.evalx_eval_pred(info);
  }
}
