/*
 * Exposes a name, a data source and a purpose as read-only Strings, with no setters.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Describes external condition types.<p>
 */
public interface IExternalConditionTypes {
	
	public abstract String getName();
	
	public abstract String getDataSource();
	
	public abstract String getPurpose();
}
