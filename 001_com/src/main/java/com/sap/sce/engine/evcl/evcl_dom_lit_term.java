package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_dom_lit_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sxe.util.domain;

public class evcl_dom_lit_term extends eval_dom_lit_term {

  public domain evalx_eval_domain(evali_evaluator_info evaluator_info) {
    evaluator_info.evalx_set_known();
    return super.evalx_eval_domain(evaluator_info);
  }
}
