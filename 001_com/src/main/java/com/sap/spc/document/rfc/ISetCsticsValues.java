/*
 * Names for setting characteristic values on an instance, including the values-to-set table and
 * formatted values.
 */
package com.sap.spc.document.rfc;

public interface ISetCsticsValues {
	String INST_ID              = "INST_ID"; //$NON-NLS-1$
	String VALUES_TO_SET        = "VALUES_TO_SET"; //$NON-NLS-1$

	String   CSTIC_NAME         = "CSTIC_NAME"; //$NON-NLS-1$
	String     CSTICS           = "CSTICS"; //$NON-NLS-1$
	String     VALUE_NAME       = "VALUE_NAME"; //$NON-NLS-1$

	String   FORMAT_VALUES      = "FORMAT_VALUES"; //$NON-NLS-1$
	String     FORMAT_VALUE     = "FORMAT_VALUE"; //$NON-NLS-1$
}
