/*
 * Binary boolean comparison: two boolean operand terms are loaded, both are evaluated through the
 * debugger, and the pair goes to the subclass's evalx_fn. The EQ and NE subclasses therefore
 * supply only the test, the name, the type code and the operator. Loading and saving keep the
 * operand order, with arg1 going to m_term0 and arg2 to m_term1.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;

abstract class eval_bool_comp_term extends eval_logical_term
{

    // instance variables

    /**
     * First boolean term to be compared.
     */
    private
    evali_bool_term m_term0;

    /**
     * Second boolean term to be compared.
     */
    private
    evali_bool_term m_term1;

    // public methods

    public
    boolean evalx_eval_pred
    (
	evali_evaluator_info s_info)
    {
	dbg_debugger
	debugger = s_info.evalx_get_debugger();

	boolean
	val0;

	boolean
	val1;


	// Both operands are always evaluated, first then second, with no short-circuit. Each
	// sub-evaluation goes through the debugger rather than a direct call on the term.
	val0 = debugger.
	    evalx_eval_pred(m_term0, s_info);

	val1 = debugger.
	    evalx_eval_pred(m_term1, s_info);

	return evalx_fn(val0, val1);

    } // evalx_eval_pred


    public
    void evalx_load
    (
        evali_load_data s_load_data)
    {
        // The casts throw ClassCastException if the loaded arguments are not boolean terms.
        m_term0 = ((evali_bool_term)s_load_data.
                   evalx_get_arg1());

        m_term1 = ((evali_bool_term)s_load_data.
                   evalx_get_arg2());

    } // evalx_load


    public
    void evalx_save_term
    (
        eval_save_data s_save_data
        , int          s_max_arity)
    {

        s_save_data.
            evalx_default_fill(this,
                               s_max_arity,
                               m_term0,
                               m_term1);

    } // evalx_save_term


    // protected methods

    protected abstract
    boolean evalx_fn
    (
	boolean s_val0_param
	, boolean s_val1_param);


    // evali_term interface

    public
    evali_term eval_chase_arg1()
    {
	return m_term0;

    } // eval_chase_arg1


    public
    evali_term eval_chase_arg2()
    {
	return m_term1;

    } // eval_chase_arg2


    public
    void eval_print_term
    (
	StringBuffer s_buffer_param
	, eval_binding_table s_binding_param)
    {
	    s_buffer_param.append("(");
	    eval_chase_arg1().
		eval_print_term(s_buffer_param, s_binding_param);
	    // The operator is appended between added spaces, and the EQ subclass's operator is " EQ ",
	    // so operands a and b print as "(a  EQ  b)".
	    s_buffer_param.append(" ").append(eval_get_op()).append(" ");
	    eval_chase_arg2().
		eval_print_term(s_buffer_param, s_binding_param);
	    s_buffer_param.append(")");
    }

} // eval_bool_comp_term
