/*
 * Formal argument that both supplies and receives a domain. Its query carries the characteristic,
 * the current domain of its domain variable and the constant 2, and a returned binding is written
 * back as that variable's domain.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kb_query_result;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.domain;

abstract class eval_formal_io_term extends eval_formal_term
        implements evali_domain_term {

    private eval_lvar_dom_term m_var_term;

    /**
     * Goes through the debugger to evalx_eval_domain on this term, which in turn sends the
     * variable term to the debugger, so the debugger sees both levels.
     */
    Object evalx_eval(evali_evaluator_info info) {
        return info.evalx_get_debugger().evalx_eval_domain(this, info);
    }

    public domain evalx_eval_domain(evali_evaluator_info info) {
        return info.evalx_get_debugger().evalx_eval_domain(m_var_term, info);
    }

    public void evalx_load(evali_load_data load_data) {
        super.evalx_load(load_data);
        m_var_term = (eval_lvar_dom_term) load_data.evalx_get_arg1();
    }

    protected void evalx_store_result_pair(evali_evaluator_info info,
                                           binding b) {
        // The binding must be a domain, or the cast fails.
        m_var_term.evalx_set_domain(info, (domain) b);
    }

    protected kb_class_query evalx_get_val_pair(evali_evaluator_info info) {
        // The domain is evaluated through the debugger each time the query is built.
        return new kb_query_result(evalx_get_cstic(),
                info.evalx_get_debugger().evalx_eval_domain(this, info),
                2
        );
    }

    protected evali_term evalx_get_elem() {
        return m_var_term;
    }

}
