/*
 * Declares the static description of a characteristic that ICsticData carries as its header. It
 * covers names, unit, display mode, entry field mask and group names. It also covers type
 * properties such as multi-value, constrained, value type, type length and number scale. All flags
 * and numbers use wrapper types, so each can be null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ICsticHeader {

	public abstract String getCsticDisplayMode();
	
	public abstract String getCsticEntryFieldMask();
	
	/**
	 * Groups is an array of names, so one characteristic can list several groups.
	 */
	public abstract String[] getCsticGroups();
	
	public abstract String getCsticLname();
	
	public abstract String getCsticName();
	
	public abstract String getCsticUnit();
	
	public abstract Boolean getCsticVarSearchRelevent();
	
	public abstract void setCsticDisplayMode(String csticDisplayMode);
	
	public abstract void setCsticEntryFieldMask(String csticEntryFieldMask);
	
	public abstract void setCsticGroups(String[] csticGroups);
	
	public abstract void setCsticLname(String csticLname);
	
	public abstract void setCsticName(String csticName);
	
	public abstract void setCsticUnit(String csticUnit);
	
	public abstract void setCsticVarSearchRelevent(Boolean csticVarSearchRelevent);

	public abstract Boolean getCsticAdd();

	public abstract Boolean getCsticConstrained();

	public abstract Boolean getCsticMulti();

	public abstract Integer getCsticNumberScale();

	public abstract Integer getCsticTypeLength();

	public abstract Integer getCsticValueType();

	public abstract void setCsticAdd(Boolean csticAdd);

	public abstract void setCsticConstrained(Boolean csticConstrained);

	public abstract void setCsticMulti(Boolean csticMulti);

	public abstract void setCsticNumberScale(Integer csticNumberScale);

	public abstract void setCsticTypeLength(Integer csticTypeLength);

	public abstract void setCsticValueType(Integer csticValueType);
	
	/**
	 * As in ICsticData, these redeclared Object methods do not oblige implementors to override
	 * them.
	 */
	public abstract boolean equals(Object obj);
	
	public abstract int hashCode();
	
	public abstract String toString();
}
