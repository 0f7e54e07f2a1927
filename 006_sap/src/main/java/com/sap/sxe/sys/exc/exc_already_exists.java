/*
 * Message-only sce_runtime_exception, signalling by its type that an item already exists.
 */
package com.sap.sxe.sys.exc;

import com.sap.sxe.sys.sce_runtime_exception;

public class exc_already_exists extends sce_runtime_exception {

	public exc_already_exists(String s)
	{
	    super(s);
	}

}
