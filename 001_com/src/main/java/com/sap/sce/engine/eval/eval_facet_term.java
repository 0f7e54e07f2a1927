/*
 * Logical term that wraps one boolean read-variable term. Evaluation passes that term to the
 * debugger, and printing and argument chasing pass straight through to it. There is no second
 * argument.
 */
package com.sap.sce.engine.eval;

class eval_facet_term extends eval_logical_term {

    private eval_rvar_bool_term m_value;

    /**
     * The first load argument must be an eval_rvar_bool_term, or the cast fails.
     */
    public void evalx_load(evali_load_data load_data) {
        m_value = (eval_rvar_bool_term) load_data.evalx_get_arg1();
    }

    public boolean evalx_eval_pred(evali_evaluator_info info) {
        return info.evalx_get_debugger().evalx_eval_pred(m_value, info);
    }

    public String evalx_term_name() {
        return "Facet";
    }

    public int evalx_term_type() {
        return 114;
    }

    public void evalx_save_term(eval_save_data save_data,
                                int term_offset) {
        save_data.evalx_default_fill(this, term_offset, m_value);
    }

    public evali_term eval_chase_arg1() {
        return m_value;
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
