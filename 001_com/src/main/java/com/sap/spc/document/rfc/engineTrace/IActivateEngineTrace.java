/*
 * Names of RFC parameters and table fields read by the trace handlers, plus the global session key
 * under which the active Trace is kept.
 */
package com.sap.spc.document.rfc.engineTrace;

public interface IActivateEngineTrace {
	
	public final static String TRACE_SETTINGS = "TRACE_SETTINGS";
	public final static String MODULE         = "MODULE";
	public final static String LEVEL          = "LEVEL";
	public final static String FILTERS        = "FILTERS";
	public final static String FILTER         = "FILTER";
	public final static String CFG_ENGINE_TRACE = "com.sap.sce.front.base.Trace";

}
