package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_blog_or_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_blog_or_term extends eval_blog_or_term {

  /**
   * Three-valued OR: an unknown first term can still give true if the second term is known true;
   * otherwise the result stays unknown.
   */
  public boolean evalx_eval_pred(evali_evaluator_info evaluator_info) {
    boolean arg1 = evalx_eval_term0(evaluator_info);
    if(evaluator_info.evalx_unknown_p()) {
      //
      // First term is unknown.
      // Try validation by checking the other term.
      //
      boolean arg2 = evalx_eval_term1(evaluator_info);
      if(evaluator_info.evalx_unknown_p()) {
        //
        // Other term is unknown as well.
        // Result unknown.
        //
        return false;
      } else if(arg2) {
        return true;
      } else {
        // Evaluating the second term cleared the flag, so it must be set again because unknown or
        // false is unknown.
        evaluator_info.evalx_set_unknown();
        return false;
      }
    } else if(arg1) {
      return true;
    } else {
      // The first term is known false, so the second term alone decides the result and its unknown
      // flag.
      return evalx_eval_term1(evaluator_info);
    }
  }
}
