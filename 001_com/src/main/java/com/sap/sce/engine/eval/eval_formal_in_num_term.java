/*
 * Formal input argument whose value comes from evaluating a numeric term through the debugger.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.float_value_imp;

public class eval_formal_in_num_term extends eval_formal_in_term {

    private evali_num_term m_value;

    public void evalx_load(evali_load_data load_data) {
        super.evalx_load(load_data);
        m_value = (evali_num_term) load_data.evalx_get_arg1();
    }

    /**
     * The double result is wrapped as a float characteristic value on each call.
     */
    protected cstic_value evalx_get_cstic_value(evali_evaluator_info info) {
        double result = info.evalx_get_debugger().evalx_eval_num(m_value, info);
        return float_value_imp.get_float_value(result);
    }

    public String evalx_term_name() {
        return "formal in num";
    }

    public int evalx_term_type() {
        return 155;
    }

    protected evali_term evalx_get_elem() {
        return m_value;
    }

}
