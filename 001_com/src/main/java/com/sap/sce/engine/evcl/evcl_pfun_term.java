/*
 * Predicate for a procedural-interface call that collects the value pairs, returns false if they
 * are unknown, and otherwise returns the result of evalx_execute. The three hooks below take the
 * self, parent and root instances straight from the evaluator info.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_pfun_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.kbrt.kb_class_query_seq;

//
// pif (procedural interface) term evaluation.
//
public class evcl_pfun_term extends eval_pfun_term
{
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    kb_class_query_seq val_pairs = evalx_get_val_pairs(info);
    if(info.evalx_unknown_p())
      return  false; // unknown

    return evalx_execute(info, val_pairs);
  }


  //
  // impl
  //
  protected ddb_inst evalxx_get_inst(evali_evaluator_info info)
  {
    return info.evalx_get_self();
  }

  protected ddb_inst evalxx_get_parent(evali_evaluator_info info)
  {
    return info.evalx_get_parent();
  }

  protected ddb_inst evalxx_get_root(evali_evaluator_info info)
  {
    return info.evalx_get_root();
  }


}
