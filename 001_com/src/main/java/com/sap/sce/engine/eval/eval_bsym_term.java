package com.sap.sce.engine.eval;

import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * Binary symbol term: the first operand is inherited from the unary base and the second is kept
 * here.
 */
public abstract class eval_bsym_term extends eval_usym_term
{

    // instance variables

    /**
     * Second symbol term.
     */
    private
    evali_sym_term m_term1 = null;

    // public methods

    public
    symbol_value_imp evalx_eval_sym
    (
	evali_evaluator_info s_info
    )
    {
	// The first operand is evaluated before the second.
	return evalx_fn(evalx_eval_term0(s_info),
			evalx_eval_term1(s_info));

    } // evalx_eval_sym


    // evali_term interface

    public
    void evalx_load
    (
	evali_load_data s_load_data)
    {
	// The base loads the first operand; this adds the second from arg2.
	super.evalx_load(s_load_data);
	m_term1 = (evali_sym_term)s_load_data.evalx_get_arg2();

    } // evalx_load


    public
    void evalx_save_term
    (
	eval_save_data s_save_data
	, int          s_max_arity)
    {
	// Saves term0 then m_term1, the order evalx_load reads them back in.
	s_save_data.
	    evalx_default_fill(this,
			       s_max_arity,
			       evalx_get_term0(),
			       m_term1);

    } // evalx_save_term


    // protected methods

    /**
     * Evaluates second term on given info and returns the result.
     *
     * @param <CODE>s_info</CODE> the info that governs the
     * evaluation
     * @return the second term's result
     */
    protected
    symbol_value_imp evalx_eval_term1
    (
	evali_evaluator_info  s_info
    )
    {
	return s_info.evalx_get_debugger().
	    evalx_eval_sym(m_term1, s_info);

    } // evalx_eval_term1


    /**
     * The unary form is not supported by binary terms.
     *
     * @param <CODE>s_val0_param</CODE> value of the first
     * term
     * @return never returns, always throws
     */
    protected
    symbol_value_imp evalx_fn
    (
	symbol_value_imp s_val0_param)
    {

	// Binary terms always use the two-argument form, so reaching this call is an error.
	throw new exc_not_reached();

    } // evalx_fn

    /**
     * Evaluate the operand represented by this term.
     *
     * @param <CODE>s_val0_param</CODE> value of the first
     * operand
     * @param <CODE>s_val1_param</CODE> value of the second
     * operand
     * @return value of the operand
     */
    protected
    abstract symbol_value_imp evalx_fn
    (
	symbol_value_imp s_val0_param
	, symbol_value_imp s_val1_param
    );


    // evali_term interface

    public
    evali_term eval_chase_arg1()
    {
	return evalx_get_term0();
    }


    public
    evali_term eval_chase_arg2()
    {
	return m_term1;
    }


    public
    void eval_print_term
    (
	StringBuffer s_buffer_param,
	eval_binding_table s_binding_param
    )
    {
	// Output is "(left op right)"; for concat this prints "(a || b)".
	s_buffer_param.append("(");

	    evalx_get_term0().
		eval_print_term(s_buffer_param, s_binding_param);
	    s_buffer_param.append(" ");
	    s_buffer_param.append(eval_get_op());
	    s_buffer_param.append(" ");
	    m_term1.
		eval_print_term(s_buffer_param, s_binding_param);

	s_buffer_param.append(")");
    }

} // eval_bsym_term
