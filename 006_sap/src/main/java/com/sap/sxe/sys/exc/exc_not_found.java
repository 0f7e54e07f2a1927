/*
 * Unchecked not-found failure taking a message, optionally with the cause that led to it.
 */
package com.sap.sxe.sys.exc;

public class exc_not_found extends RuntimeException
{

	private static final long serialVersionUID = -4522523324447158079L;

	public exc_not_found(String s)
	{
		super(s);
	}
	public exc_not_found(String s, Throwable cause)
	{
		super(s, cause);
	}

}
