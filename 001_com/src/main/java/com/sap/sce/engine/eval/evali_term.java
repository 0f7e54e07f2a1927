/*
 * Shared contract of the term interfaces: a name and an integer type, access to both argument
 * terms, an operator string, printing against a binding table, saving under a term number, and
 * collecting variables onto a cons_cell list.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.sys.seq.cons_cell;

public interface evali_term
{
    public static final String C_SOLL_BRUCH_STELLE = "#";

    public String evalx_term_name();

    public int evalx_term_type();

    public evali_term eval_chase_arg1();

    public evali_term eval_chase_arg2();

    public void eval_print_term(StringBuffer buf, eval_binding_table binding_table);

    public String eval_get_op();

    public void evalx_save_term(eval_save_data save_data, int term_number);

    public cons_cell eval_get_vars(cons_cell result);
}

//
// eof
//
