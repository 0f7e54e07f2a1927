package com.sap.sce.engine.eval;

import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * \ingroup EVALX
 *
 *   eval_usym_to_lower_term
 *
 */
public class eval_usym_to_lower_term extends eval_usym_term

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
		// This type number must be unique among term types and must differ from the upper-case
		// variant, which uses 15.
		return (16);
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
		return "to lower()";	
	} /* end evalx_term_name */


  /**
   * <P>
   *  Called from evalx_eval_sym to do the calculation required
   * </P>
   *
   * @return sym_term_imp    The result of the evaluation
   */
  protected final symbol_value_imp evalx_fn (symbol_value_imp oprand1) {	// override

		// toLowerCase uses the default locale, so the result can depend on the platform locale.
		// The result is a symbol looked up from the resulting string.
		return (symbol_value_imp.get_symbol_value (oprand1.toString().toLowerCase()));
  }


	/**
	 *  Get the operator
	 *
	 */
	public String eval_get_op()
	{
 		return "LC";		
	} /* end eval_get_op(...) */

} /* end eval_usym_to_lower_term */
