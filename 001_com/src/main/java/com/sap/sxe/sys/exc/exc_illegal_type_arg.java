/*
 * Unchecked sce_runtime_exception carrying only a message, with no cause or extra fields.
 */
package com.sap.sxe.sys.exc;

import com.sap.sxe.sys.sce_runtime_exception;

public class exc_illegal_type_arg extends sce_runtime_exception {

	public exc_illegal_type_arg(String s) {
		super(s);
	}
}
