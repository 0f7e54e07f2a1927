package com.sap.sce.user;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

import java.io.Serializable;

/**
 * Provides a place holder for non-deserializable user-defined functions.
 * Use it wisely. sce_noop_fn is serializable by default, but should not be used
 * if meaningful server-code can be invoked.
 */

public class sce_noop_fn implements sce_user_fn, Serializable
{
	// reuse this function, because it does nothing
	public static final sce_noop_fn C_NOOP = new sce_noop_fn();

	/**
	 * All noop instances share this handle.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(sce_noop_fn.class.getName());

	/*
	 * @see sce_user_fn#execute(fn_args, Object)
	 */
	public boolean execute(fn_args args, Object sce_trace_stream) {
		// Logs on every call and reports success, so callers cannot tell it from a real function
		// by the result.
		logging.warningT("Executing sce_noop_fn - missing function implementation");

		return true;
	}

}
