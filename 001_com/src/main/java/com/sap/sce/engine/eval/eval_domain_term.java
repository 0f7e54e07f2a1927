package com.sap.sce.engine.eval;

/** Abstract base class for all domain terms. 
 * @short domain term base class
**/

abstract class eval_domain_term extends eval_expr_term 
    implements evali_domain_term
{
	/**
	 * Evaluation goes through the debugger, which calls back into evalx_eval_domain.
	 */
	Object evalx_eval(evali_evaluator_info einfo)
	  	{return einfo.evalx_get_debugger().evalx_eval_domain(this,einfo);}
}
