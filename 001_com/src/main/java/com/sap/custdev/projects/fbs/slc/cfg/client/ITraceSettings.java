/*
 * Holds a trace level and the module it applies to.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ITraceSettings {
	/**
	 * These levels are the strings "1" to "3", while getLevel returns an Integer, so comparing the
	 * two needs a conversion.
	 */
	public static final String C_ENGINE_TRACE_LEVEL_ERROR = "1";
	public static final String C_ENGINE_TRACE_LEVEL_WARN = "2";
	public static final String C_ENGINE_TRACE_LEVEL_DEBUG = "3";
	public abstract Integer getLevel();
	public abstract String getModule();
	public abstract void setLevel(Integer valLevel);
	public abstract void setModule(String valModule);
	public boolean equals(Object obj);
	public int hashCode();
	public String toString();
}
