package com.sap.sce.engine.eval;

/** AGG node which evaluates to the fractional part of its numeric sub-term.
  */
public class eval_unum_frac_term extends eval_unum_term	// eval_unum_xxx_term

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
		// The fraction keeps the sign of the input: 2.75 gives 0.75 and -2.75 gives -0.75.
		if (oprand1 > 0.0) {
			return (oprand1 - Math.floor(oprand1));
		} else if (oprand1 < 0.0) {
				return oprand1 - Math.ceil(oprand1);
		}
		// This branch is reached for zero and also for NaN, because both comparisons are false for
		// NaN, so NaN yields 0.0.
		return 0.0; 
	} /* end evalx_fn */


	/**
	 * Returns the name of this evali_term (for internal use/ flattener)
	 * @return evali_term name 
	 */
	public String evalx_term_name()
	{
		return "frac()";	
	} /* end evalx_term_name */


	/**
	 * returns the type of this evali_term
	 * 
	 * @return number of this eval_term
	 */
	public int evalx_term_type()
	{
		return 28;

	} /* end evalx_term_type */


	/**
	 *  Get the operator
	 *
	 */
	public String eval_get_op()
	{
		return "FRAC";		
	} /* end eval_get_op(...) */
} /* end eval_unum_frac_term */
