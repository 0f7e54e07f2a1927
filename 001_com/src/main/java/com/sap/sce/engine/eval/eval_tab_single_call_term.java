package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.kb_class_query_seq;

/**
 * Table call that infers the result columns from the single matching row.
 */
public class eval_tab_single_call_term extends eval_tab_call_term
{
  protected boolean evalx_eval_tab_call (kb_class_query_seq val_pairs, evali_evaluator_info info)
  {
    // No call history is kept here, unlike the multi call; only the pairs are passed.
    return evalx_get_table_access(info).kb_eval_single_call(val_pairs);
  }

  public String evalx_term_name ()
  {
    return "table single call: " + eval_get_op();
  }

  public int evalx_term_type ()
  {
    return 170;
  }
}
