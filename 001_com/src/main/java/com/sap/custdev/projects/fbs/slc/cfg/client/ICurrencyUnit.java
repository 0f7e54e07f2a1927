package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The interface for a currency unit. Instances of this interface describe a currency unit and its properties.
 */
public interface ICurrencyUnit {

	/**
	 * @return The name of the currency unit.
	 */
	public String getName();
	
	/**
	 * @return The description of the currency unit.
	 */
	public String getDescription();
	
	/**
	 * @return The number of decimals the currency can have.
	 */
	public int getDecimals();
	
}
