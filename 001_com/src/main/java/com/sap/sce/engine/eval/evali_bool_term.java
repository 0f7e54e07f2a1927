package com.sap.sce.engine.eval;

/**
 * \ingroup EVALX
 *
 * All boolean term classes must implement this interface.
 *
 *	<P>
 *	Flow of Control, Quantifiers, Predicates, Relations, Path Functions, ...
 *	</P>
 */
public interface evali_bool_term

 extends evali_term {

	/**
	 * <P>
	 * Evaluate this boolean term...
	 * </P>
	 *
	 * @param  context 			The information needed to evaluate this term
	 * @return boolean			TRUE if the evaluation succeeded
	 		*/
	public boolean evalx_eval_pred(evali_evaluator_info context);
} /* end evali_bool_term */
