/*
 * Describes one specialization by name, numeric id, L name and P id, plus a flag for non-part
 * specializations. The id and the flag are boxed Integer and Boolean, so null is a possible value.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ISpecializationData {
	public String getSpecName();
	public abstract void setSpecName(String specName);
	public abstract Integer getSpecId();
	public abstract String getSpecLname();
	public abstract String getSpecPid();
	public abstract void setSpecId(Integer valSpecId);
	public abstract void setSpecLname(String valSpecLname);
	public abstract void setSpecPid(String valSpecPid);
	public boolean equals(Object obj);
	public int hashCode();
	public String toString();
	/**
	 * It returns a boxed Boolean, so unboxing a null into a boolean would throw.
	 */
	public abstract Boolean isNonPartSpec();
	public abstract void setNonPartSpec(Boolean valNonPartSpec);	
}
