/*
 * Generic evaluation of any instance term is sent to the debugger's instance evaluation, which
 * returns the instance as an Object.
 */
package com.sap.sce.engine.eval;

abstract class eval_inst_term
   	extends eval_expr_term
	implements evali_inst_term
{
	/********************************************************************************************/

	Object
	evalx_eval(
	    evali_evaluator_info	info
	)
	{
    	return info.evalx_get_debugger().evalx_eval_inst(this, info);
	}

	/********************************************************************************************/
}
