/*
 * Database connection failure, a subtype of exc_database_error, built from a message, a cause, or
 * both.
 */
package com.sap.sxe.sys.exc;

public class databaseConnectionError extends exc_database_error {

	private static final long serialVersionUID = 8393570213566914320L;

	public databaseConnectionError(String message) {
		super(message);
		
	}

	public databaseConnectionError(Throwable t) {
		super(t);
	}

	public databaseConnectionError(String message, Throwable t) {
		super(message, t);
	}

}
