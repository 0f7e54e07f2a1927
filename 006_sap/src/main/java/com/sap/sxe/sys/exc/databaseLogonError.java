/*
 * Logon failure, treated as a kind of database connection failure.
 */
package com.sap.sxe.sys.exc;

public class databaseLogonError extends databaseConnectionError {

	public databaseLogonError(String message) {
		super(message);
	}

	public databaseLogonError(Throwable t) {
		super(t);
	}

}
