/*
 * Evaluates both symbol operands in order and joins them with the inherited evalx_fn; null marks
 * an unknown operand, and an unknown first operand skips the second.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_bsym_concat_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sxe.util.imp.symbol_value_imp;

public class evcl_bsym_concat_term extends eval_bsym_concat_term {
  
  public symbol_value_imp evalx_eval_sym(evali_evaluator_info evaluator_info) {
    symbol_value_imp sval1 = evalx_eval_term0(evaluator_info);
    if(evaluator_info.evalx_unknown_p()) return(null);

    symbol_value_imp sval2 = evalx_eval_term1(evaluator_info);
    if(evaluator_info.evalx_unknown_p()) return(null);
    
    return evalx_fn(sval1, sval2);
  }  
}
