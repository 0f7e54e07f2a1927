/*
 * Evaluates a predicate term in two steps: it first gathers the argument value pairs for the
 * current evaluation context, then hands them to evalx_execute. If gathering leaves the evaluator
 * unknown, the predicate answers false.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_user_def_pred_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.kbrt.kb_class_query_seq;

/**
 * evcl_user_def_pred_term implements prolog term which calls user defined functions.
 * @see com.sap.sce.engine.eval.eval_user_def_pred_term
 */

public class evcl_user_def_pred_term extends eval_user_def_pred_term
{
    public boolean evalx_eval_pred(evali_evaluator_info info)
    {
        kb_class_query_seq pairs = evalx_get_val_pairs(info);
        // Returning here means evalx_execute never runs on pairs gathered while a value was
        // unknown.
        if (info.evalx_unknown_p())
            return false;
        return evalx_execute(info, pairs);
    }
}
