/*
 * Negation term that keeps the inherited predicate result but returns false whenever evaluation
 * left the state unknown.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_ulog_not_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_ulog_not_term extends eval_ulog_not_term {

  public boolean evalx_eval_pred (evali_evaluator_info info) {
    boolean val0 = super.evalx_eval_pred(info);
    if (info.evalx_unknown_p()) { return false; }

    return val0;
  }
}
