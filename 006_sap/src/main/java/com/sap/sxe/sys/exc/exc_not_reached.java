/*
 * Internal error for code paths that should be unreachable.
 */
package com.sap.sxe.sys.exc;

public class exc_not_reached extends exc_internal_error {

    private static final long serialVersionUID = 4388237393666883246L;

    public exc_not_reached(Throwable cause)
	{
		super("not reached", cause);
	}

    public exc_not_reached(String message, Throwable cause)
	{
		// Suffixes the caller's text, so "switch" yields "switch not reached " with a trailing
		// space.
		super(message + " not reached ", cause);
	}

	public exc_not_reached()
	{
	    super("not reached");
	}

}
