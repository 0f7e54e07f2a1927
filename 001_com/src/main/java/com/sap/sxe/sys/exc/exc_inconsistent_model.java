/*
 * Each constructor forwards to the matching exc_internal_error one, so up to four arguments join
 * the message with "-" and land in m_arg1 to m_arg4. For example, ("cycle", "a") gives the message
 * "cycle-a".
 */
package com.sap.sxe.sys.exc;

public class exc_inconsistent_model extends exc_internal_error {

	public exc_inconsistent_model(String message) {
		super(message);
	}

	public exc_inconsistent_model(String message, Object arg1) {
		super(message, arg1);
	}

	public exc_inconsistent_model(String message, Object arg1, Object arg2) {
		super(message, arg1, arg2);
	}

	public exc_inconsistent_model(String message, Object arg1, Object arg2, Object arg3) {
		super(message, arg1, arg2, arg3);
	}

	public exc_inconsistent_model(String message, Object arg1, Object arg2, Object arg3, Object arg4) {
		super(message, arg1, arg2, arg3, arg4);
	}
}
