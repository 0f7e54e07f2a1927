package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_blog_and_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_blog_and_term extends eval_blog_and_term {

  /**
   * Three-valued AND: an unknown first term still yields false or unknown, never true, so the flag
   * carries the unknown state back to the caller.
   */
  public boolean evalx_eval_pred(evali_evaluator_info evaluator_info) {
    boolean arg1 = evalx_eval_term0(evaluator_info);
    if(evaluator_info.evalx_unknown_p()) {
      //
      // First term is unknown.
      // Try to falsify by validating the other term.
      //
      boolean arg2 = evalx_eval_term1(evaluator_info);
      if(! evaluator_info.evalx_unknown_p() && arg2)
        // other term evaluated to true: result stays unknown.
        evaluator_info.evalx_set_unknown();
      // Unknown and false is false, so when the second term is known false the flag stays cleared
      // and false is a definite result.
      return false;
    } else if(! arg1) {
      // Short-circuit: the second term is never evaluated once the first is known false.
      return false;
    } else {
      return evalx_eval_term1(evaluator_info);
    }    
  }
}
