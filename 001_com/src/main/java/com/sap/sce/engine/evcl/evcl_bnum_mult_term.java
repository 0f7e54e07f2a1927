/*
 * Evaluates both operand terms in order and passes them to the inherited evalx_fn; an unknown
 * operand returns 0.0, and an unknown first operand skips the second.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_bnum_mult_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_bnum_mult_term extends eval_bnum_mult_term {

  public double evalx_eval_num(evali_evaluator_info evaluator_info) {
    double ival1 = evalx_eval_term0(evaluator_info);
    if(evaluator_info.evalx_unknown_p()) return(0.0);

    double ival2 = evalx_eval_term1(evaluator_info);
    if(evaluator_info.evalx_unknown_p()) return(0.0);

    return evalx_fn(ival1, ival2);
  }
}
