/*
 * Formal output argument. Its query carries the characteristic with a null value and the constant
 * 1, and a returned binding is stored as a plain value into its non-domain variable.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kb_query_result;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;

public abstract class eval_formal_out_term extends eval_formal_term {

    private evali_lvar_non_dom_term m_var_term;

    public void evalx_load(evali_load_data load_data) {
        super.evalx_load(load_data);
        m_var_term = (evali_lvar_non_dom_term) load_data.evalx_get_arg1();
    }

    protected void evalx_store_result_pair(evali_evaluator_info info,
                                           binding b) {
        // The binding must be a cstic_value, or the cast fails. The default subclasses override
        // this method so they can also set the default flag.
        m_var_term.evalx_set_value(info, (cstic_value) b);
    }

    protected kb_class_query evalx_get_val_pair(evali_evaluator_info info) {
        return new kb_query_result(evalx_get_cstic(),
                null,
                1
        );
    }

    protected evali_lvar_non_dom_term evalx_get_lvar() {
        return m_var_term;
    }

    protected evali_term evalx_get_elem() {
        return m_var_term;
    }

}
