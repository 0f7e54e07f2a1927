/*
 * Formal input argument whose value comes from evaluating a boolean term through the debugger.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.boolean_value_imp;

class eval_formal_in_bool_term extends eval_formal_in_term {

    private evali_bool_term m_value;

    public void evalx_load(evali_load_data load_data) {
        super.evalx_load(load_data);
        m_value = (evali_bool_term) load_data.evalx_get_arg1();
    }

    /**
     * Evaluates the term again on every call and wraps the true or false result as a shared
     * boolean characteristic value.
     */
    protected cstic_value evalx_get_cstic_value(evali_evaluator_info info) {
        boolean result = info.evalx_get_debugger().evalx_eval_pred(m_value, info);
        return boolean_value_imp.get_boolean_value(result);
    }

    public String evalx_term_name() {
        return "formal in bool";
    }

    public int evalx_term_type() {
        return 157;
    }

    protected evali_term evalx_get_elem() {
        return m_value;
    }

}
