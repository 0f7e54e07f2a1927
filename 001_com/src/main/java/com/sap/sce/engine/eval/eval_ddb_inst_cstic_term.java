/*
 * Adds a characteristic, taken from the load data, to a term that already holds an instance term,
 * and prints both arguments in call form.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.kb_cstic;

/// ddb term that refers to an instance and one of its cstics
public abstract class	eval_ddb_inst_cstic_term extends eval_ddb_inst_term
{
    kb_cstic      m_cstic    = null;

    protected kb_cstic evalx_get_cstic() { return m_cstic; }

    public void	evalx_load(evali_load_data data)
    {
	// The parent load fills the instance term first; the cstic comes from the operator data, not
	// from an argument.
	super.evalx_load(data);
	m_cstic = data.evalx_get_op_cstic();
    }

    public void
    eval_print_term(StringBuffer str,
		    eval_binding_table bindings)
    {
        str.append(eval_get_op()); // name
        str.append(" ( ");

        evali_term t1 = eval_chase_arg1();
        t1.eval_print_term(str, bindings);
        str.append(", ");
        t1 = eval_chase_arg2();
        t1.eval_print_term(str, bindings);
        str.append(")");
    }


}
