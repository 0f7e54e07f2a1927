package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_formal_in_sym_term;
import com.sap.sce.engine.eval.eval_formal_term;
import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;

/**
 * Formal input of a symbolic kind.
 */
public class evcl_formal_in_sym_term extends eval_formal_in_sym_term {
    /**
     * Return a sequence of value pairs for this argument.
     *
     * @param the_info evaluator info
     * @return              sequence of value pairs
     */
    public kb_class_query_seq evalx_get_val_pairs(evali_evaluator_info the_info) {
        // The pair is read first because reading it is what sets the unknown flag that is tested
        // next.
        kb_class_query query = evalx_get_val_pair(the_info);
        // Any unknown argument makes the whole sequence empty, so callers never see a partial list
        // of pairs.
        if (the_info.evalx_unknown_p()) {
            return kb_class_query_seq.C_EMPTY;
        }
        eval_formal_term rest = evalx_get_next();
        kb_class_query_seq next_cons =
            (rest == null) ? kb_class_query_seq.C_EMPTY : rest.evalx_get_val_pairs(the_info);
        if (the_info.evalx_unknown_p()) {
            return kb_class_query_seq.C_EMPTY;
        }
        // The list is built recursively from this argument to the end of the chain, so pairs keep
        // argument order.
        return new kb_class_query_seq(query, next_cons);
    }
}
