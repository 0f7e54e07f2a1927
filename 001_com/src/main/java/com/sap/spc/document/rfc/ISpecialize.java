/*
 * Import names for specializing an instance to a given type.
 */
package com.sap.spc.document.rfc;

public interface ISpecialize {
	// IMPORTING
	String INST_ID         = "INST_ID";      //$NON-NLS-1$
	String SPEC_TYPE_ID    = "SPEC_TYPE_ID"; //$NON-NLS-1$
}
