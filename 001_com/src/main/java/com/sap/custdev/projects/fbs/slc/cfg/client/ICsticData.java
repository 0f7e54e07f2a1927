/*
 * Declares the data for one characteristic as paired getters and setters. It holds an ICsticHeader
 * with the static properties and an array of ICsticValueData for its values. It also holds text
 * descriptions, mime objects, view names, flags, positions, the owning instance id, dynamic domain
 * values and a String-keyed map of IPriceData. Arrays and maps are read and replaced whole; no
 * per-element update is declared.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.Map;

public interface ICsticData {

	public abstract String getCsticAuthor();

	/**
	 * Flags are Boolean wrappers, so null is a third state besides true and false, and unboxing a
	 * null flag into boolean throws NullPointerException.
	 */
	public abstract Boolean getCsticConsistent();

	public abstract Boolean getCsticDomainIsInterval();

	public abstract Integer getCsticGroupPosition();

	public abstract ICsticHeader getCsticHeader();

	public abstract Integer getCsticInstPosition();

	public abstract IMimeObjects[] getCsticMimes();

	public abstract Boolean getCsticReadonly();

	public abstract Boolean getCsticRequired();

	public abstract ITextDescription[] getCsticTextDescription();

	public abstract ICsticValueData[] getCsticValues();

	public abstract String[] getCsticViews();

	public abstract Boolean getCsticVisible();

	public abstract void setCsticAuthor(String csticAuthor);

	public abstract void setCsticConsistent(Boolean csticConsistent);
	
	public abstract void setCsticDomainIsInterval(Boolean csticDomainIsInterval);

	public abstract void setCsticGroupPosition(Integer csticGroupPosition);

	public abstract void setCsticHeader(ICsticHeader csticHeader);

	public abstract void setCsticInstPosition(Integer csticInstPosition);

	public abstract void setCsticMimes(IMimeObjects[] csticMime);

	public abstract void setCsticReadonly(Boolean csticReadonly);

	public abstract void setCsticRequired(Boolean csticRequired);

	public abstract void setCsticTextDescription(
			ITextDescription[] csticTextDescription);

	public abstract void setCsticValues(ICsticValueData[] csticValue);

	public abstract void setCsticViews(String[] csticViews);

	public abstract void setCsticVisible(Boolean csticVisible);

	public abstract String getAdtClassName();

	/**
	 * The ADT class name and the ADT flag are separate properties, and nothing in this interface
	 * ties one to the other.
	 */
	public abstract Boolean getIsCsticTypeADT();

	public abstract void setAdtClassName(String adtClassName);

	public abstract void setIsCsticTypeADT(Boolean isCsticTypeADT);
	
	public abstract Boolean getCsticComplete();
	
	public abstract void setCsticComplete(Boolean csticComplete);

	public abstract String getInstanceId();
	
	public abstract void setInstanceId(String instanceId);
	
	public abstract String[] getDynamicDomainValues();
	
	public abstract void setDynamicDomainValues(String[] dynamicDomainValues);
	
	/**
	 * Redeclaring these Object methods documents them as part of the contract, but every class
	 * inherits them from Object, so implementors are not forced to override them.
	 */
	public abstract boolean equals(Object obj);
	
	public abstract int hashCode();
	
	public abstract String toString();

	public abstract Boolean getIsAggregating();
	
	public abstract void setIsAggregating(Boolean isAggregating);
	
	public abstract Map<String,IPriceData> getStaticDomainDeltaPrices();
	
	public abstract void setStaticDomainDeltaPrices(Map<String,IPriceData> deltaPrice);
}
