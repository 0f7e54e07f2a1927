/*
 * Formal input argument whose value is an instance obtained by evaluating its instance term
 * through the debugger.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;

class eval_formal_in_inst_term extends eval_formal_in_term {

    private evali_inst_term m_value;

    public void evalx_load(evali_load_data load_data) {
        super.evalx_load(load_data);
        m_value = (evali_inst_term) load_data.evalx_get_arg1();
    }

    /**
     * The debugger's result is used directly as the characteristic value, with no wrapping.
     */
    protected cstic_value evalx_get_cstic_value(evali_evaluator_info info) {
        return info.evalx_get_debugger().evalx_eval_inst(m_value, info);
    }

    public String evalx_term_name() {
        return "formal in inst";
    }

    public int evalx_term_type() {
        return 158;
    }

    protected evali_term evalx_get_elem() {
        return m_value;
    }

}
