package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The interface for an exchange rate. Instances of this interface describe an exchange rate and its properties.
 */
public interface IExchangeRate extends Serializable {

	/**
	 * @return The name of the currency this rate converts from.
	 */
	public String getFromCurrency();
	
	/**
	 * @return The name of the currency this rate converts to.
	 */
	public String getToCurrency();
	
	/**
	 * @return The date of this exchange rate.
	 */
	public Date getDate();
	
	/**
	 * @return The numeric rate value.
	 */
	public BigDecimal getRate();
	
	/**
	 * @return The currency unit factor of the from currency.
	 */
	public int getFromFactor();
	
	/**
	 * @return The currency unit factor of the to currency.
	 */
	public int getToFactor();
	
}
