/*
 * Internal error built only from a message, marking unimplemented functionality.
 */
package com.sap.sxe.sys.exc;

public class exc_unimplemented extends exc_internal_error {

	public exc_unimplemented(String s) {
	    super(s);
	}
	
}
