/*
 * Access failure as an sce_runtime_exception, built from a message alone or from a message with
 * its cause.
 */
package com.sap.sxe.sys.exc;

import com.sap.sxe.sys.sce_runtime_exception;

public class exc_access_error extends sce_runtime_exception {

	private static final long serialVersionUID = 8031310625833786344L;

	public exc_access_error(String s)
	{
	    super(s);
	}
	
	public exc_access_error(String s, Throwable cause) {
	    super(s, cause);
	}
	
}
