package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

/**
 * The interface for an exchange rate type. Instances of this interface describe an exchange rate type and its properties.
 */
public interface IExchangeRateType extends Serializable {

	/**
	 * @return name of the exchange rate type
	 */
	public String getName();

	/**
	 * @return true if exchange rates of this type are directly quoted, otherwise false
	 */
	public boolean getInversionIndicator();
	
	/**
	 * @return true if this exchange rate type contains the based exchange rates, otherwise false
	 */
	public boolean getBaseCurrencyIndicator();
	
	/**
	 * @return name of the reference exchange rate type
	 */
	public String getBaseCurrencyName();

	/**
	 * @return true if exchange rates of this type are part of the EMU, otherwise false
	 */
	public boolean isPartOfEMU();

	/**
	 * @return true if exchange rates of this type are fixed, otherwise false
	 */
	public boolean isRateFixed();
}
