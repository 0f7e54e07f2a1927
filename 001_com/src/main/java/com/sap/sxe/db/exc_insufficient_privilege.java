package com.sap.sxe.db;

/**
 * Thrown if the user is not allowed to perform this operation.
 */
public final class exc_insufficient_privilege  extends Exception
{
	/**
	 * Constructor of the exception.
	 */
	public exc_insufficient_privilege ()
	{
		// Every instance carries the same fixed message.
		super("Insufficient privilege.");
	}
}
