/*
 * A class literal is always known, so it clears the shared unknown flag before returning the
 * inherited class value.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_class_lit_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.kbrt.oo_class;

public class evcl_class_lit_term extends eval_class_lit_term {

  public oo_class evalx_eval_class(evali_evaluator_info evaluator_info) {
    evaluator_info.evalx_set_known();
    return super.evalx_eval_class(evaluator_info);
  }
}
