/*
 * Base for boolean terms: its generic evalx_eval runs the predicate through the debugger and boxes
 * the result, and it gives fixed answers to the six KB RT index queries.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.boolean_value_imp;

abstract class eval_bool_term extends eval_expr_term
    implements evali_bool_term
{

    // evali_expr_term interface

    /**
     * Evaluate this bool term and return it as
     * boolean_value_imp.
     */
    Object evalx_eval(evali_evaluator_info s_info)
    {
        // The predicate is evaluated through the debugger. The raw boolean is then wrapped by
        // boolean_value_imp.get_boolean_value, so generic expression callers get an Object.
        boolean
        res = s_info.evalx_get_debugger().
            evalx_eval_pred(this, s_info);

        return boolean_value_imp.get_boolean_value(res);
    }


    // KB RT eval

    protected
    int kbrtx_eval_inst_col_1
    (
        eval_binding_table s_binding_table)
    {
        // Each of the six fact index and column queries returns -1 here, whatever the binding
        // table holds.
        return -1;
    }

    protected
    int kbrtx_eval_inst_col_2
    (
        eval_binding_table s_binding_table)
    {
        return -1;
    }

    protected
    int kbrtx_eval_fact_index_1
    (
        eval_binding_table s_binding_table)
    {
        return -1;
    }

    protected
    int kbrtx_eval_fact_col_1
    (
        eval_binding_table s_binding_table)
    {
        return -1;
    }

    protected
    int kbrtx_eval_fact_index_2
    (
        eval_binding_table s_binding_table)
    {
        return -1;
    }

    protected
    int kbrtx_eval_fact_col_2
    (
        eval_binding_table s_binding_table)
    {
        return -1;
    }

} // eval_bool_term
