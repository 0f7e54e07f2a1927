package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Holds a single value key.
 */
public interface ICsticValueDescriptions {

	/**
	 * Returns a value key
	 * 
	 * @return the "value" value of the ICsticValueDescription
	 */
	public abstract String getValue();

	/**
	 * Sets "value" value
	 * 
	 * @param value
	 *            the "value" value to set
	 */
	public abstract void setValue(String value);

}
