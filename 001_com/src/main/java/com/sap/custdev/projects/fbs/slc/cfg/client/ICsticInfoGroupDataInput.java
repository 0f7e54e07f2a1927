/*
 * Pairs a group id with an interest value, both plain Strings, and redeclares equals, hashCode and
 * toString from Object.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ICsticInfoGroupDataInput {

	public abstract String getGroupId();

	public abstract String getInterest();

	public abstract void setGroupId(String groupId);

	public abstract void setInterest(String interest);

	public abstract boolean equals(Object obj);
		
	public abstract int hashCode();
	
	public abstract String toString();
}
