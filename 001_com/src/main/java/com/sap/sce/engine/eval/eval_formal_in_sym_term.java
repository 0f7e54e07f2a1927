/*
 * Formal input argument whose value is a symbol obtained by evaluating its symbol term through the
 * debugger.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;

public class eval_formal_in_sym_term extends eval_formal_in_term {

    private evali_sym_term m_value;

    public void evalx_load(evali_load_data load_data) {
        super.evalx_load(load_data);
        m_value = (evali_sym_term) load_data.evalx_get_arg1();
    }

    /**
     * The debugger's result is used directly as the characteristic value, with no wrapping.
     */
    protected cstic_value evalx_get_cstic_value(evali_evaluator_info info) {
        return info.evalx_get_debugger().evalx_eval_sym(m_value, info);
    }

    public String evalx_term_name() {
        return "formal in sym";
    }

    public int evalx_term_type() {
        return 156;
    }

    protected evali_term evalx_get_elem() {
        return m_value;
    }

}
