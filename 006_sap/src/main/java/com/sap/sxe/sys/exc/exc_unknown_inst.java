/*
 * Unchecked failure for an unknown instance, carrying a message and optionally a cause.
 */
package com.sap.sxe.sys.exc;

public class exc_unknown_inst extends RuntimeException
{

	private static final long serialVersionUID = 1783967932829558912L;
	
	public exc_unknown_inst(String s)
	{
	    super(s);
	    
	}
	
	public exc_unknown_inst(String s, Throwable cause) {
	    super(s, cause);
	}
	

}
