/*
 * Base for formal input arguments. The query pair joins the characteristic with a value that the
 * subclass computes, and storing a result does nothing.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.kb_class_query;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;

public abstract class eval_formal_in_term extends eval_formal_term {

    protected kb_class_query evalx_get_val_pair(evali_evaluator_info info) {
        return new kb_class_query(evalx_get_cstic(), evalx_get_cstic_value(info));
    }

    /**
     * do nothing because there is no lvar to store this value into
     */
    protected void evalx_store_result_pair(evali_evaluator_info info,
                                           binding b) {
    }

    /**
     * Called each time evalx_get_val_pair builds a query, so the argument term is evaluated afresh
     * every time.
     */
    protected abstract cstic_value evalx_get_cstic_value(evali_evaluator_info info);
}
