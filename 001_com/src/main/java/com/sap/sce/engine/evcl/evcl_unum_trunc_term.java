/*
 * Passes the value of its sub-term through evalx_fn, which yields the term's numeric result.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_unum_trunc_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_unum_trunc_term extends eval_unum_trunc_term
{
  public double evalx_eval_num(evali_evaluator_info info)
  {
    double value0 = evalx_eval_term0(info);
    // A returned 0.0 means nothing by itself; only the unknown flag on info tells it apart from a
    // real zero.
    if (info.evalx_unknown_p())
      return 0.0;

    return evalx_fn(value0);
  }
}
