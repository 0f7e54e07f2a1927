/*
 * Table call predicate that first marks the state known and then gathers value pairs, returning
 * false if they are unknown. After a successful table call it stores the result pairs before
 * returning true; a failed call stores nothing.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_tab_single_call_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.kbrt.kb_class_query_seq;

public class evcl_tab_single_call_term extends eval_tab_single_call_term {
  public boolean evalx_eval_pred (evali_evaluator_info info) {
    boolean result;

    info.evalx_set_known();
    kb_class_query_seq val_pairs = evalx_get_val_pairs(info);
    if (info.evalx_unknown_p()) { return false; }
    result = evalx_eval_tab_call(val_pairs, info);
    if (result) { evalx_store_result_pairs(info, val_pairs); }
    return result;
  }
}
