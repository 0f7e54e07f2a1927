/*
 * Leaf term holding one numeric bound. Loading builds an xnumeric_bound from an int bound type
 * and, for types other than 0 and 3, a numeric value. Saving writes the type back together with a
 * value uid, and evaluation returns the stored bound.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.xnumeric_bound;

/**
 * Numeric bound term implementation.
 */
public
class eval_bound_term extends eval_term
{
    
    /**
     * Numeric bound held by this term.
     */
    private
    xnumeric_bound
    m_bound;


    // evali_term methods

    public
    void evalx_load
    (
	evali_load_data s_load_data)
    {
        int
        type =  s_load_data.evalx_get_int(s_load_data.
                                          evalx_arg1_column());
        
        numeric_value
        val = null;
        
        // bound types 0 and 3 carry no value
        if (!(type == 0
              || type == 3))
            val = (numeric_value)s_load_data.evalx_get_op_bdt_value();
            
           
        // For types 0 and 3, val stays null, so the bound is built without a value.
        m_bound = new xnumeric_bound(val, type);
        
    } //evalx_load


    public
    xnumeric_bound evalx_get_bound(evali_evaluator_info s_info)
    {
        // The evaluator info is not used; the bound is fixed at load time.
        return m_bound;
        
    } // evalx_get_bound


    public
    String evalx_term_name()
    {
	return "numeric bound: " + m_bound;

    } // evalx_term_name


    public
    int evalx_term_type()
    {
	return 146;

    } // evalx_term_type


    public
    void evalx_save_term
    (
	eval_save_data s_save_data
	, int          s_max_arity)
    {
        int
        type = m_bound.get_bound_type();
            
        int
        val = 0;
        
        // Only types 1 and 2 get a value uid from the save data, and every other type is saved
        // with val 0. For example, type 1 saves its value's uid and type 0 saves 0.
        if (type == 1 || type == 2)
        {
            numeric_value
            bound_value = m_bound.get_bound_value();
            
            val = s_save_data.evalx_get_bdt_value_uid(bound_value);
        }
            
	s_save_data.
	    evalx_fill_data(this, s_max_arity, val, type);

    } // evalx_save_term


    // evali_term interface

    public
    evali_term eval_chase_arg1()
    {
	// No child terms: both chase methods return null.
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
        // evalx_load must have run first, since m_bound is dereferenced here.
        s_buffer_param.
            append(m_bound.toString());

    } // eval_print_term


    public
    String eval_get_op()
    {
	return null;

    } // eval_get_op

} // eval_bound_term
