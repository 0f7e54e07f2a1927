/*
 * Evaluates an implication: true when the antecedent is unknown or false, otherwise the
 * consequent's result; an unknown antecedent leaves the unknown flag set.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_cond_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_cond_term extends eval_cond_term {
  
  public boolean evalx_eval_pred(evali_evaluator_info evaluator_info) {
    boolean antecedent = evalx_eval_antecedent(evaluator_info);
    if(evaluator_info.evalx_unknown_p()) return true;
    if(antecedent) {
      return evalx_eval_consequent(evaluator_info);
    } else {
      return true;
    }
  }
}
