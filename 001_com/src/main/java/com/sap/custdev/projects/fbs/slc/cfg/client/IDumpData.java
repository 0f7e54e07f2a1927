/*
 * Holds an int return code and an array of trace lines, and redeclares equals, hashCode and
 * toString from Object.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Describes dump data.<p>
 */
public interface IDumpData {
	
	public abstract int getReturnCode();
	
	public abstract void setReturnCode(int returnCode);
	
	public abstract String[] getTraceLines();
	
	public abstract void setTraceLines(String[] traceLines);
	
	public abstract boolean equals(Object obj);
	
	public abstract int hashCode();
	
	public abstract String toString();
}
