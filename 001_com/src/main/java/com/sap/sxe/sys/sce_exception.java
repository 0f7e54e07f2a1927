/*
 * Abstract checked exception base taking only a message; exc_inconsistent_inheritance extends it.
 */
package com.sap.sxe.sys;

public abstract class sce_exception extends Exception {

	public sce_exception(String message) {
		super(message);
	}
}
