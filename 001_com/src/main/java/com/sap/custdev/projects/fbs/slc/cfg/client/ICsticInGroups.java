/*
 * Wraps an array of ICsticData together with a primitive boolean flag exposed as isKnownCstic and
 * setIsKnown.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ICsticInGroups {

	public abstract ICsticData[] getCstic();

	public abstract boolean isKnownCstic();

	public abstract void setCstic(ICsticData[] cstic);

	public abstract void setIsKnown(boolean b);

	public abstract boolean equals(Object obj);
	
	public abstract int hashCode();
	
	public abstract String toString();
}
