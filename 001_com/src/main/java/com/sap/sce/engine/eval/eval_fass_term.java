/*
 * Assigns boolean true to a boolean left-variable term and uses the outcome of that assignment as
 * its predicate result. The variable is its only argument, and printing shows only the variable.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.boolean_value_imp;

class eval_fass_term extends eval_assign_term {

    private evali_lvar_bool_term m_var_term;

    public void evalx_load(evali_load_data load_data) {
        m_var_term = (evali_lvar_bool_term) load_data.evalx_get_arg1();
    }

    /**
     * The predicate result is whatever evalx_set_value returns, not the assigned true.
     */
    public boolean evalx_eval_pred(evali_evaluator_info info) {
        return m_var_term.evalx_set_value(info,boolean_value_imp.get_boolean_value(true));
    }

    public String evalx_term_name() {
        return "facet assign";
    }

    public int evalx_term_type() {
        return 129;
    }

    protected evali_lvar_bool_term evalx_get_var() {
        return m_var_term;
    }

    public evali_term eval_chase_arg1() {
        return evalx_get_var();
    }

    public evali_term eval_chase_arg2() {
        return null;
    }

    public void eval_print_term(StringBuffer buffer,
                                eval_binding_table binding) {
        eval_chase_arg1().eval_print_term(buffer, binding);
    }

    public String eval_get_op() {
        return null;
    }

}
