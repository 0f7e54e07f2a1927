/*
 * Unchecked, message-only exception extending RuntimeException directly, outside
 * sce_runtime_exception.
 */
package com.sap.sxe.sys.exc;

public class exc_not_found extends RuntimeException {
	public exc_not_found(String s) {
		super(s);
	}
}
