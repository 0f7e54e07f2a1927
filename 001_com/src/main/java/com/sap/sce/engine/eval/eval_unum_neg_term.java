package com.sap.sce.engine.eval;

/** AGG node which evaluates to the negation of its numeric sub-term.
  */
public class eval_unum_neg_term extends eval_unum_term	// eval_unum_xxx_term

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
		// Negating 0.0 gives -0.0.
		return -oprand1;
	} /* end evalx_fn */


	/**
	 * Returns the name of this evali_term (for internal use/ flattener)
	 * @return evali_term name 
	 */
	public String evalx_term_name()
	{
		return "neg()";	
	} /* end evalx_term_name */


	/**
	 * returns the type of this evali_term
	 * 
	 * @return number of this eval_term
	 */
	public int evalx_term_type()
	{
		// This type number lies outside the 20–36 range used by the other unary numeric terms, but
		// it must still be unique.
		return 10;

	} /* end evalx_term_type */


	/**
	 *  Get the operator
	 *
	 */
	public String eval_get_op()
	{
		return "-";		
	} /* end eval_get_op(...) */
} /* end eval_unum_neg_term */
