/*
 * Abstract unchecked exception base taking only a message, extended by exc_access_error and
 * exc_illegal_type_arg.
 */
package com.sap.sxe.sys;

public abstract class sce_runtime_exception extends RuntimeException {

	public sce_runtime_exception(String message) {
		super(message);
	}
}
