package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The <code>IISOUnitCodeMap</code> interface represents an iso unit
 */
public interface IISOUnitCodeMap
{

	/**
	 * The <code>setIsoCode</code> method sets the iso code
	 * @param isoCode The <code>isoCode</code> property to be set
	 */
	void setIsoCode(java.lang.String isoCode);

	/**
	 * The <code>setUnitName</code> method sets the unit name
	 * @param unitName The <code>unitName</code> property to be set
	 */
	void setUnitName(java.lang.String unitName);

	/**
	 * The <code>getIsoCode</code> method returns the iso code
	 * @return The <code>isoCode</code> property is returned
	 */
	java.lang.String getIsoCode();

	/**
	 * The <code>getUnitName</code> method returns the unit name
	 * @return The <code>unitName</code> property is returned
	 */
	java.lang.String getUnitName();

}
