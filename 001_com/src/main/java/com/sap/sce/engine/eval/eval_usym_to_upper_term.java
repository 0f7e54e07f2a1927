package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * \ingroup EVALX
 *
 *   eval_usym_to_upper_term
 *
 */
public class eval_usym_to_upper_term extends eval_usym_term

{

  //---- member functions -------------------------------------------------------------------


  /**
   * <P>
   *	Returns the type of this term.
   * </P>
   *
	 * @return number of this eval_term
   */
  public int evalx_term_type()
  {
		// This type number must be unique among term types and must differ from the lower-case
		// variant, which uses 16.
		return (15);
  }


	/**
	 * <P>
	 *	Returns the name of this evali_term (for internal use/ flattener)
	 * </P>
	 *
	 * @return evali_term name 
	 */
	public String evalx_term_name()
	{
		return "to upper()";	
	} /* end evalx_term_name */


  /**
   * <P>
   *  Called from evalx_eval_sym to do the calculation required
   * </P>
   *
   * @return sym_term_imp    The result of the evaluation
   */
  protected final symbol_value_imp evalx_fn (symbol_value_imp oprand1) {	// override

		// toUpperCase uses the default locale, so for example "ß" becomes "SS" and can change the
		// length of the string.
		return (symbol_value_imp.get_symbol_value (oprand1.toString().toUpperCase()));
  }


	/**
	 *  Get the operator
	 *
	 */
	public String eval_get_op()
	{
 		return "UC";		
	} /* end eval_get_op(...) */

} /* end eval_usym_to_upper_term */
