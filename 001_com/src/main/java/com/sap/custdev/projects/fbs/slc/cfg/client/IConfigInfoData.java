/*
 * Declares the state of one configuration: complete and consistent flags, a context table, kb
 * name, version, profile, build number and log sys, a root instance id, a sce mode, a config id
 * and a name. Child configurations of the same interface type can be attached, so the data forms a
 * tree.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.Hashtable;

public interface IConfigInfoData {
	
	public boolean isComplete();
	
	public boolean isConsistent();
	
	/**
	 * Returns a raw Hashtable, so entry types are unchecked and need casts, and putting a null key
	 * or value throws NullPointerException.
	 */
	public Hashtable getContext();
	
	public boolean isSingleLevel();
	
	public String getKbBuildNumber();
	
	public String getKbLogSys();
	
	public String getKbName();
	
	public String getKbProfile();
	
	public String getKbVersion();
	
	public String getRootInstanceId();
	
	public String getSceMode();
	
	public void setComplete(boolean complete);
	
	public void setConsistent(boolean consistent);
	
	public void setContext(Hashtable context);
	
	public void setSingleLevel(boolean singleLevel);
	
	public void setKbBuildNumber(String kbBuildNumber);
	
	public void setKbLogSys(String kbLogSys);
	
	public void setKbName(String kbName);
	
	public void setKbProfile(String kbProfile);
	
	public void setKbVersion(String kbVersion);
	
	public void setRootInstanceId(String rootInstanceId);
	
	public void setSceMode(String sceMode);
	
	
	
	
	
	/**
	 * Hashcode method
	 */
	public abstract int hashCode();
	
	/**
	 * Equals method
	 */
	public abstract boolean equals(Object pObject);
	
	/**
	 * to string method
	 */
	public abstract String toString();

	
	/**
	 * Get the configid 
	 */
	public String getConfigId();
	
	/**
	 * Set the configid 
	 */
	public void setConfigId(String id) ;
	
	/**
	 * Takes children of this same interface type, so each child can carry its own children to any
	 * depth.
	 */
	public void setConfigChildrenInfo(IConfigInfoData[] children) ;
	
	public IConfigInfoData[] getConfigChildrenData();
	
	public void setConfigName(String name);
	
	public String getConfigName();

}
