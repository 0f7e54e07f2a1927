/*
 * Describes one group of characteristics by name and description, with Boolean consistency and
 * required flags that can also be null, and redeclares Object's equals, hashCode and toString.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ICsticsGroups {
	
	public abstract String getGroupName();
	
	public abstract void setGroupName(String groupName);
	
	public abstract String getGroupDescription();
	
	public abstract void setGroupDescription(String groupDescription);
	
	public abstract Boolean getIsGroupConsistent();
	
	public abstract Boolean getIsGroupRequired();
	
	public abstract void setIsGroupConsistent(Boolean isGroupConsistent);
	
	public abstract void setIsGroupRequired(Boolean isGroupRequired);
	
	public abstract boolean equals(Object obj);
	
	public abstract int hashCode();
	
	public abstract String toString();
}
