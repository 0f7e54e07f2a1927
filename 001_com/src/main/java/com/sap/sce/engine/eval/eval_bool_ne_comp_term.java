/*
 * Boolean inequality: the result is true exactly when the operands differ, which is exclusive or.
 */
package com.sap.sce.engine.eval;

class eval_bool_ne_comp_term extends eval_bool_comp_term
{

    // protected methods

    protected
    boolean evalx_fn
    (
	boolean s_val0_param
	, boolean s_val1_param)
    {
	// Example: true NE false gives true, and false NE false gives false.
	return s_val0_param != s_val1_param;

    } // evalx_fn


    // evali_term interface

    public
    String evalx_term_name()
    {
	return "NE (bool)";

    } // evalx_term_name


    public
    int evalx_term_type()
    {
	return 117;

    } // evalx_term_type


    public
    String eval_get_op()
    {
	return " NE ";

    } // eval_get_op

} // eval_bool_ne_comp_term
