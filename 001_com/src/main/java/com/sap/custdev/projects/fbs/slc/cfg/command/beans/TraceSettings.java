/*
 * Pairs a trace module name with a boxed trace level as a serializable ITraceSettings bean.
 * Equality compares both values, and hashing and the string form are handed to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * Trace settings consisting of a module and a trace level.
 */
public class TraceSettings implements Serializable, ITraceSettings {

	private String module;
	/**
	 * Boxed Integer, so a level that was never set reads back as null, not zero.
	 */
	private Integer level;

	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings#getLevel()
	 */
	public Integer getLevel() {
		return level;
	}

	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings#getModule()
	 */
	public String getModule() {
		return module;
	}

	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings#setLevel(java.lang.Integer)
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}

	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITraceSettings#setModule(java.lang.String)
	 */
	public void setModule(String module) {
		this.module = module;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if ( !(obj instanceof TraceSettings)){
			return false;
		}
		TraceSettings that = (TraceSettings) obj;
		// Two settings match only when level and module both match under DataUtil.areEqual.
		return DataUtil.areEqual(this.level, that.level)
		&& DataUtil.areEqual(this.module, that.module);
	}

	@Override
	public int hashCode() {
		// Computed by DataUtil from this instance.
		return DataUtil.calculateHashCode(this);
	}

	@Override
	public String toString() {
		return DataUtil.toStringFor(this);
	}
	
	
	
}
