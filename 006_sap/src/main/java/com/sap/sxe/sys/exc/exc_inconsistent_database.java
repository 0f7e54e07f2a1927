/*
 * Internal error variant for inconsistent stored data, built from a message or from a message with
 * its cause.
 */
package com.sap.sxe.sys.exc;

public class exc_inconsistent_database extends exc_internal_error
{
	private static final long serialVersionUID = 6560053100907328019L;

	public exc_inconsistent_database(String s)
	{
		super(s);
        
	}
	public exc_inconsistent_database(String s, Throwable cause) {
	    super(s, cause);
	}
	
}
