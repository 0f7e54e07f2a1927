/*
 * Names of the export table and its field that receive trace lines.
 */
package com.sap.spc.document.rfc.engineTrace;

public interface IGetEngineTraceLines {

	public final static String TRACE_LINES = "TRACE_LINES";
	public final static String TRACE_LINE = "TRACE_LINE";
	
}
