/*
 * exc_internal_error with a message only; language catches it while reading T002 and falls back.
 */
package com.sap.sxe.sys.exc;

public class exc_inconsistent_database extends exc_internal_error {

	public exc_inconsistent_database(String s) {
		super(s);
	}
}
