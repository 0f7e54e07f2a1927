package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.ICurrencyConversionResult;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IExchangeRate;

/**
 * Object model interface representing the result of a currency conversion.<br>
 * 
 */
public class CurrencyConversionResult implements ICurrencyConversionResult {

	private ICurrencyValue m_value;
	/**
	 * Stays null until setExchangeRate is called; the constructor sets only the value.
	 */
	private IExchangeRate m_exchangeRate;

	public CurrencyConversionResult(ICurrencyValue value) {
		m_value = value;
	}

	/**
	 * Returns resulting currency value.
	 */
	public ICurrencyValue getValue() {
		return m_value;
	}

	/**
	 * Returns the exchange rate used for the conversion.
	 */
	public IExchangeRate getExchangeRate() {
		return m_exchangeRate;
	}
	
	protected void setExchangeRate(IExchangeRate exchangeRate) {
		m_exchangeRate = exchangeRate;
	}
}
