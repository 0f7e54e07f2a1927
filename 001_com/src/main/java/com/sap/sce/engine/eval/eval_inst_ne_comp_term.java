/*
 * Instance inequality comparison. It tests reference identity with !=, whereas the EQ comparison
 * uses equals.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;

class eval_inst_ne_comp_term extends eval_inst_comp_term
{
	/********************************************************************************************/

	protected boolean
	evalx_fn(
		ddb_inst inst0, 
		ddb_inst inst1
	)
	{
		// True unless both operands are the very same object. This also works when either operand
		// is null.
		return inst0 != inst1;
	}

	/********************************************************************************************/

	public String
	evalx_term_name()
	{
		return "NE (instance)";
	}

	/********************************************************************************************/

	public int
	evalx_term_type()
	{
		return 123;
	}

	/********************************************************************************************/

	public String
	eval_get_op()
	{
		return " NE ";
	}

	/********************************************************************************************/

}
