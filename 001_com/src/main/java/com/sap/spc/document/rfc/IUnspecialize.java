/*
 * Import name of the instance to unspecialize.
 */
package com.sap.spc.document.rfc;

public interface IUnspecialize {
	// IMPORTING
	String INST_ID    = "INST_ID";   //$NON-NLS-1$
}
