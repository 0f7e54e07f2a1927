/*
 * Chains control terms into a singly linked list that is evaluated front to back through the
 * debugger and stops at the first false term. The list prints as comma-separated terms.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;

public class eval_exec_seq_term extends eval_control_term {

    private evali_control_term m_term;
    private eval_exec_seq_term m_next;

    /**
     * Evaluates this node's term first and evaluates the rest of the chain only when that term is
     * true. The result is therefore the conjunction of all terms, and every term after a false one
     * is skipped.
     */
    public boolean evalx_eval_pred(evali_evaluator_info info) {
        dbg_debugger debugger = info.evalx_get_debugger();
        boolean result = debugger.evalx_eval_pred(m_term, info);
        if (m_next != null && result) {
            return debugger.evalx_eval_pred(m_next, info);
        } else {
            return result;
        }
    }

    /**
     * Argument 1 is this node's term. Argument 2 is the next node, or null for the last one.
     */
    public void evalx_load(evali_load_data load_data) {
        m_term = (evali_control_term) load_data.evalx_get_arg1();
        m_next = (eval_exec_seq_term) load_data.evalx_get_arg2();
    }

    public String evalx_term_name() {
        return "exec seq";
    }

    public int evalx_term_type() {
        return 175;
    }

    public evali_control_term eval_get_term() {
        return m_term;
    }

    public eval_exec_seq_term eval_get_next() {
        return m_next;
    }

    public void evalx_save_term(eval_save_data save_data,
                                int term_offset) {
        save_data.evalx_default_fill(this, term_offset, m_term, m_next);
    }

    public evali_term eval_chase_arg1() {
        return eval_get_term();
    }

    public evali_term eval_chase_arg2() {
        return eval_get_next();
    }

    /**
     * Prints the term, then ", #", then the remaining chain. The ", #" marker is written even when
     * there is no next node.
     */
    public void eval_print_term(StringBuffer buffer,
                                eval_binding_table binding) {
        eval_term car = (eval_term) eval_chase_arg1();
        eval_term cdr = (eval_term) eval_chase_arg2();
        car.eval_print_term(buffer, binding);
        buffer.append(", ");
        buffer.append("#");
        if (cdr != null) {
            cdr.eval_print_term(buffer, binding);
        }
    }

    public String eval_get_op() {
        return null;
    }

}
