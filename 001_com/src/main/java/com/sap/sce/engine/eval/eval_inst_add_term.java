/*
 * Instance assignment that differs from its parent only in its printed name and its term type
 * code, 136.
 */
package com.sap.sce.engine.eval;

class eval_inst_add_term extends eval_inst_assign_term
{
	/********************************************************************************************/

	public String
	evalx_term_name()
	{
		return "inst add value";
	}

	/********************************************************************************************/

	public int
	evalx_term_type()
	{
		return 136;
	}

	/********************************************************************************************/

}
