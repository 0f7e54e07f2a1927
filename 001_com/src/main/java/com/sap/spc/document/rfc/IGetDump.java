/*
 * Names of the dump call's table, trace line, settings, module and return-code fields.
 */
package com.sap.spc.document.rfc;

public interface IGetDump {
	String DUMP            = "DUMP"; //$NON-NLS-1$
	String TRACE_LINE      = "TRACE_LINE"; //$NON-NLS-1$
	String DUMP_SETTINGS   = "DUMP_SETTINGS"; //$NON-NLS-1$
	String MODULE          = "MODULE"; //$NON-NLS-1$
	String RETURN_CODE     = "RETURN_CODE"; //$NON-NLS-1$
}
