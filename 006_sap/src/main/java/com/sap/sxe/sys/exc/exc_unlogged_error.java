package com.sap.sxe.sys.exc;

/**
 * An unlogged error carries a message number and its arguments, but no message is logged.
 * This exception is a runtime exception.
 */
public class exc_unlogged_error extends RuntimeException
{
	/**
	 * Holds the message number and arguments only; the exception message itself stays null.
	 */
	public int messageNr;
	public Object[] messageArguments ;
	
	public exc_unlogged_error(int mesNr, Object arg1, Object arg2, Object arg3, Object arg4) {
		messageNr = mesNr;
		// Always four slots; constructors with fewer arguments fill the rest with "" instead of
		// null.
		messageArguments = new Object[4];
		messageArguments[0] = arg1;
		messageArguments[1] = arg2;
		messageArguments[2] = arg3;
		messageArguments[3] = arg4;
	}
	
	public exc_unlogged_error(int mesNr, Object arg1, Object arg2, Object arg3) {
		this(mesNr, arg1, arg2, arg3, "");
	}

	public exc_unlogged_error(int mesNr, Object arg1, Object arg2) {
		this(mesNr, arg1, arg2, "", "");
	}
	
	public exc_unlogged_error(int mesNr, Object arg1) {
		this(mesNr, arg1, "", "", "");
	}
	
	public exc_unlogged_error(int mesNr) {
		this(mesNr, "", "", "", "");
	}
}
