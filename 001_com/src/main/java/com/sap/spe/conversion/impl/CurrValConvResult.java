package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IExchangeRate;

import java.math.BigDecimal;

/**
 * Helper class used to return the result of a currency value conversion plus
 * the exchange rate used for the conversion.
 */
public class CurrValConvResult {

	private BigDecimal m_amount;
	private ExchangeRate m_exchangeRate;

	/**
	 * Constructor.
	 */
	CurrValConvResult(BigDecimal amount, ExchangeRate exchangeRate) {
		m_amount = amount;
		m_exchangeRate = exchangeRate;
	}

	/**
	 * Get amount.
	 */
	public BigDecimal getAmount() {
		return m_amount;
	}

	/**
	 * Get exchange rate object.
	 */
	public IExchangeRate getExchangeRate() {
		return m_exchangeRate;
	}

	/**
	 * Get local factor.
	 */
	public int getLocalFactor() {
		// Local factor is the rate's to-factor and foreign factor its from-factor; getExchangeRate
		// returns the same object.
		return m_exchangeRate.getToFactor();
	}

	/**
	 * Get foreign factor.
	 */
	public int getForeignFactor() {
		return m_exchangeRate.getFromFactor();
	}
}
