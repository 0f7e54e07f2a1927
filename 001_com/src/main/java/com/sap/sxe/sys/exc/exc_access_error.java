/*
 * Unchecked sce_runtime_exception with a message only; language throws it for unknown ids.
 */
package com.sap.sxe.sys.exc;

import com.sap.sxe.sys.sce_runtime_exception;

public class exc_access_error extends sce_runtime_exception {

	public exc_access_error(String s) {
		super(s);
	}
}
