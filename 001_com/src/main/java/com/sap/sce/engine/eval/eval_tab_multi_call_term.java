package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kbrtc_tab_call_info;
import com.sap.sce.kbrt.kb_class_query_seq;

/**
 * Table call that restricts the result columns to the values of all matching rows. The
 * propagation's evaluator keeps the history of this term's calls for reuse.
 */
public class eval_tab_multi_call_term extends eval_tab_call_term
{
  protected boolean evalx_eval_tab_call (kb_class_query_seq val_pairs, evali_evaluator_info info)
  {
    kbrtc_tab_call_info call_info = null;
    // History is kept only for an eval_evaluator_info while tab call info is active; otherwise
    // call_info stays null.
    if (info instanceof eval_evaluator_info && kbrtc_tab_call_info.kbrt_is_active_p())
    {
      eval_evaluator_info einfo = (eval_evaluator_info) info;
      call_info = einfo.evalx_get_tab_call_info(this);
      // The info is created on the term's first call and reused after that.
      if (call_info == null)
      {
        call_info = new kbrtc_tab_call_info(evalx_get_table());
        einfo.evalx_store_tab_call_info(this, call_info);
      }
    }
    return evalx_get_table_access(info).kb_eval_multi_call(val_pairs, call_info,
                                                           info.evalx_inference_p(),
                                                           info.get_trace_object());
  }

  public String evalx_term_name ()
  {
    return "table multi call: " + eval_get_op();
  }

  public int evalx_term_type ()
  {
    return 171;
  }
}
