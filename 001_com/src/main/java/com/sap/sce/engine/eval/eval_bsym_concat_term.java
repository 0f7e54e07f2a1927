/*
 * Binary symbol term that joins the string forms of its two operand values into a new symbol
 * value.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * Symbol concatenation term implementation.
 */
public
class eval_bsym_concat_term extends eval_bsym_term
{
    // protected methods

    protected final
    symbol_value_imp evalx_fn
    (
	symbol_value_imp s_val0_param,
	symbol_value_imp s_val1_param)
    {
        // Example: operands AB and C give the symbol for ABC. The final modifier stops subclasses
        // from changing this.
        String s = s_val0_param.toString() + s_val1_param.toString();

	return symbol_value_imp.get_symbol_value(s);

    } // evalx_fn


    // evali_term methods

    public
    String evalx_term_name()
    {
	return "concat()";

    } // evalx_term_name


    public
    int evalx_term_type()
    {
	return 6;

    } // evalx_term_type


    public
    String eval_get_op()
    {
	return "||";

    } // eval_get_op

} // eval_bsym_concat_term
