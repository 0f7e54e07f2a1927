package com.sap.sce.engine.eval;

/** AGG node which evaluates to the sign (-1, 0 or 1) of its numeric sub-term.
  */
public class eval_unum_sign_term extends eval_unum_term	// eval_unum_xxx_term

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
		// A NaN input fails both tests and returns -1.0. Both 0.0 and -0.0 return 0.0.
		if (oprand1 == 0.0) {
			return 0.0;
		} else if (oprand1 > 0.0) {
				return 1.0;
		}
		return -1.0; 
	} /* end evalx_fn */


	/**
	 * Returns the name of this evali_term (for internal use/ flattener)
	 * @return evali_term name 
	 */
	public String evalx_term_name()
	{
		return "sign()";	
	} /* end evalx_term_name */


	/**
	 * returns the type of this evali_term
	 * 
	 * @return number of this eval_term
	 */
	public int evalx_term_type()
	{
		// This fixed type number identifies the term and must stay unique among term types.
		return 32;

	} /* end evalx_term_type */


	/**
	 *  Get the operator
	 *
	 */
	public String eval_get_op()
	{
		return "SIGN";		
	} /* end eval_get_op(...) */
} /* end eval_unum_sign_term */
