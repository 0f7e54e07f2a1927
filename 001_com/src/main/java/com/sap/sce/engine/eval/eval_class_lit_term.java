/*
 * Literal class term: loading reads an oo_class from the load data, and evaluation returns it
 * unchanged. Saving writes it as the local id that the save data gives that class.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.oo_class;

/**
 * Constant class implementation.
 */
public
class eval_class_lit_term extends eval_class_term
{

    // instance variables

    /**
     * Class corresponding to this literal term.
     */
    private
    oo_class m_class = null;

    // evali_term methods

    public
    oo_class evalx_eval_class(evali_evaluator_info s_info)
    {
	// Returns null until evalx_load has run, since the field starts as null.
	return m_class;

    } // evalx_eval_class


    public
    void evalx_load
    (
	evali_load_data s_load_data)
    {
	m_class = s_load_data.evalx_get_op_oo_class();

    } // evalx_load


    public
    String evalx_term_name()
    {
	return "Class lit: " + m_class;

    } // evalx_term_name


    public
    int evalx_term_type()
    {
	return 55;

    } // evalx_term_type


    public
    void evalx_save_term
    (
	eval_save_data s_save_data
	, int          s_max_arity)
    {
	// Only one argument is filled: the local id the save data assigns to m_class.
	s_save_data.
	    evalx_default_fill(
                this,
                s_max_arity,
                s_save_data.
                evalx_get_oo_class_local_id(m_class));

    } // evalx_save_term


    // evali_term interface

    public
    evali_term eval_chase_arg1()
    {
	// A literal has no sub-terms, so both chase methods return null.
	return null;

    } // eval_chase_arg1


    public
    evali_term eval_chase_arg2()
    {
	return null;

    } // eval_chase_arg2


    public
    void eval_print_term
    (
	StringBuffer s_buffer_param
	, eval_binding_table s_binding_table)
    {
	// Prints the text from expl_get_text, so m_class must be loaded first.
	s_buffer_param.append(m_class.expl_get_text());

    } // eval_print_term


    public
    String eval_get_op()
    {
	return (String)null;

    } // eval_get_op

} // eval_class_lit_term
