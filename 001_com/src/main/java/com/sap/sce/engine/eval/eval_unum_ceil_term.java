package com.sap.sce.engine.eval;

/** AGG node which evaluates to the smallest integral value not less than its numeric sub-term.
  */
public class eval_unum_ceil_term extends eval_unum_term	// eval_unum_xxx_term

// the following methods have to be overridden
// evalx_fn
// evalx_term_name
// evalx_term_type
// eval_get_op
{


	/**
	 * Called from evalx_eval_num to do the calculation required
	 * 
	 */
	protected final double evalx_fn(double oprand1)
	{
		// The result is still a double, and negatives round up toward zero: ceil(-1.5) is -1.0 and
		// ceil(1.2) is 2.0.
		return Math.ceil(oprand1);
	} /* end evalx_fn */


	/**
	 * Returns the name of this evali_term (for internal use/ flattener)
	 * @return evali_term name 
	 */
	public String evalx_term_name()
	{
		return "ceil()";	
	} /* end evalx_term_name */


	/**
	 * returns the type of this evali_term
	 * 
	 * @return number of this eval_term
	 */
	public int evalx_term_type()
	{
		// This fixed type number identifies the term and must stay unique among term types.
		return 24;

	} /* end evalx_term_type */


	/**
	 *  Get the operator
	 *
	 */
	public String eval_get_op()
	{
		return "CEIL";		
	} /* end eval_get_op(...) */
} /* end eval_unum_ceil_term */
