/*
 * Number literal whose evaluation marks the result known before returning its value; C_ZERO_TERM
 * and C_ONE_TERM are the shared instances the loader returns for argument codes -1 and -2.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_num_lit_term;
import com.sap.sce.engine.eval.evali_evaluator_info;

public class evcl_num_lit_term extends eval_num_lit_term
{
  static final evcl_num_lit_term C_ZERO_TERM = new evcl_num_lit_term(0.0);

  static final evcl_num_lit_term C_ONE_TERM = new evcl_num_lit_term(1.0);

  public evcl_num_lit_term()
  {
  }

  protected evcl_num_lit_term(double val)
  {
    super(val);
  }

  public double evalx_eval_num(evali_evaluator_info info) {
    info.evalx_set_known();

    return super.evalx_eval_num(info);
  }
}
