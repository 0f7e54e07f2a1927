/*
 * Keys one characteristic value by class key and cstic key, holding the value itself as a String.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Describes cstic value.<p>
 */
public interface ICsticValues {

	public abstract String getClassKey();

	public abstract String getCsticKey();

	public abstract String getValue();

	public abstract void setClassKey(String classKey);

	public abstract void setCsticKey(String csticKey);
	
	public abstract void setValue(String value);
}
