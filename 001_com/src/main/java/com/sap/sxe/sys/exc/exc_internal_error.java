/*
 * Unchecked error whose constructors append up to four arguments to the message, each preceded by
 * "-", and keep them in public fields; fields for arguments that were not passed stay null.
 */
package com.sap.sxe.sys.exc;

public class exc_internal_error extends RuntimeException {
	public Object m_arg1;
	public Object m_arg2;
	public Object m_arg3;
	public Object m_arg4;

	public exc_internal_error(String message) {
		super(message);
	}

	public exc_internal_error(String message, Object arg1) {
		super(message + "-" + arg1);
		m_arg1 = arg1;
	}

	public exc_internal_error(String message, Object arg1, Object arg2) {
		// String concatenation renders each argument with its string form and a null as "null";
		// for example, ("bad key", "x", 3) gives "bad key-x-3" with m_arg2 holding an Integer.
		super(message + "-" + arg1 + "-" + arg2);
		m_arg1 = arg1;
		m_arg2 = arg2;
	}

	public exc_internal_error(String message, Object arg1, Object arg2, Object arg3) {
		super(message + "-" + arg1 + "-" + arg2 + "-" + arg3);
		m_arg1 = arg1;
		m_arg2 = arg2;
		m_arg3 = arg3;
	}

	public exc_internal_error(String message, Object arg1, Object arg2, Object arg3, Object arg4) {
		super(message + "-" + arg1 + "-" + arg2 + "-" + arg3 + "-" + arg4);
		m_arg1 = arg1;
		m_arg2 = arg2;
		m_arg3 = arg3;
		m_arg4 = arg4;
	}
}
