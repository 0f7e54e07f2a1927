/*
 * Wraps the inherited exp term: it returns 0 when the operand is unknown and otherwise applies
 * evalx_fn to it.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_unum_exp_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_unum_exp_term extends eval_unum_exp_term {
 public double evalx_eval_num (evali_evaluator_info info) {
    double arg0 = evalx_eval_term0(info);
    if (info.evalx_unknown_p()) { return 0; }

    return evalx_fn(arg0);
  }
}
