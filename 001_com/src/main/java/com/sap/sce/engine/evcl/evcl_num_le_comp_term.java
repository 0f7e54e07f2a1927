/*
 * Less-or-equal test that returns false as soon as either side is unknown; the right term is never
 * evaluated when the left one is unknown.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_num_le_comp_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_num_le_comp_term extends eval_num_le_comp_term
{
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    double val0 = evalx_eval_term0(info);
    
    if (info.evalx_unknown_p()) {
      return false;
    } else {
      double val1 = evalx_eval_term1(info);
      
      if (info.evalx_unknown_p()) {
        return false;
      } else {
          return evalx_fn(val0, val1);
      }
    }
  }
}
