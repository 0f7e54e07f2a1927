package com.sap.sce.user;

import java.io.Serializable;

/*
 User-defined functions may implement the interface sce_user_fn.
*/

public interface sce_user_fn extends Serializable
{
	/**
	 * Returns true on success and false on failure. The second argument is a trace stream and may
	 * be unused.
	 */
	public boolean execute(fn_args args, Object sce_trace_stream);
}
