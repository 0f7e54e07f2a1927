package com.sap.sce.engine.eval;

/**
 * \ingroup EVALX
 *
 * This is the abstract class representing all unary numeric agg terms.
 *
 *	<P>
 *	Numeric terms, like expressions, path functions, ...
 *	</P>
 */
public abstract class eval_unum_term extends eval_nopr_term 	// abstract


// the following methods have to be overridden
// evalx_fn
// evalx_term_name
// evalx_term_type
// eval_get_op

{
	/**
	 * This stays null until evalx_load runs, and evaluating or printing before then throws a
	 * NullPointerException.
	 */
	private evali_num_term m_term0 = null;


	/**
	 * <P>
	 * Evaluates the numeric term by calling the virtual evalx_fn
	 * </P>
	 *
	 * @param  context		The information needed to evaluate this term
	 * 
	 * @return double		The result of the evaluation
	 */
	public double evalx_eval_num(evali_evaluator_info context)	// override
	{
		// The operand is evaluated through the debugger first, and the subclass then applies its
		// double function to it; NaN and Infinity pass through unchecked.
		return (evalx_fn(evalx_eval_term0(context)));
	} // evalx_eval_num


	/**
	 * <P>
	 * Load the information required by this node from the loader
	 * </P>
	 *
	 * @param loader	The loader object containing all data required
	 * 					to build this evaluation node.
	 */
	public void evalx_load(evali_load_data loader)	// override
	{
		// The cast requires the loader's first argument to be a numeric term.
		m_term0 	= (evali_num_term)loader.evalx_get_arg1();
	}


	/**
	 * <P>
	 * Calls the save_data to store the data of this term
	 * </P>
	 *
	 * @param data					Object supporting all the calls for saving a term
	 * @param term					Offset of this term in the global data
	 */
	public void evalx_save_term (eval_save_data data, int term)	// override
	{
		data.evalx_default_fill (this, term, m_term0);
	} // evalx_save_term


	//-------------------------------------------------------------------------------------------

	//--- Subterm Access ----------------------------------------------------------------------

	
	/**
	 * <P>
	 * Accessor to the first term. It is assumed, that the function hierarchy
	 * has already been chased.
	 * </P>
	 *
	 * @return the first factor of this expression
	 */
	protected evali_num_term evalx_get_term0() {

		return (m_term0);
	}



	//------------------------------------------------------------------------------------------
	
	//--- protected methods ---------------------------------------------------------------------

	
	/**
	 * <P>
	 * Called from evalx_eval_num to do the calculation required
	 * </P>
	 *
	 * @param  oprand1	The unchased arguments which are required to calculate the result. 
	 * 
	 * @return 			the result of the computation
	 */
	protected abstract double evalx_fn(double oprand1);


	/**
	 * <P>
	 * Evaluate the first term of this expression, chasing the function hierarchy
	 * </P>
	 *
	 * @param  info			The information needed to evaluate this term
	 * @return double_term	The result of the evaluation
	 */
	protected double evalx_eval_term0 (evali_evaluator_info info) {

		// Evaluation goes through the debugger rather than calling the subterm directly, so that
		// the debugger sees each sub-evaluation.
		return info.evalx_get_debugger ().evalx_eval_num (m_term0, info);
	}


	public evali_term eval_chase_arg1()
	{
		return ( evalx_get_term0() );
	} /* end eval_chase_arg1() */


	public evali_term eval_chase_arg2()
	{
		// Unary terms have no second argument, so callers that chase arguments must handle null.
		return null;
	} /* end eval_chase_arg2() */


	/**
	 *   Print the string representation of the current object s term to the StringBuffer provided as
	 *   first parameter.
	 *
	 *   @param out 					the StringBuffer where the string representation of this object s tree
	 *										will be appended
	 *	@param binding_tab				varaible binding table used to apply the issues on the variabls of
	 *										the formully.
	 *
	 */
	public void eval_print_term(StringBuffer     out,
								eval_binding_table  binding_tab)
	{
		out.append(" ");

		// The output has the form " OP(subterm)", for example " SQRT(x)", with a leading space.
		out.append (eval_get_op());
		out.append ("(");

		evalx_get_term0 ().eval_print_term (out, binding_tab);

		out.append(")");

	} /* end eval_print_term(...) */

} /* end eval_unum_term */
