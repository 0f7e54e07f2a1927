/*
 * Pairs an external configuration String with an array of IInstanceItemMapping entries exposed as
 * ext IDs.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Describes extern configuration product.<p>
 */
public interface IExtConfigProduct {
	
	public abstract String getExtConfig();
	
	public abstract IInstanceItemMapping[] getExtIDs();
	
	public abstract void setExtConfig(String extConfig);
	
	public abstract void setExtIDs(IInstanceItemMapping[] idMap);
	
}
