/*
 * Describes one currency exchange rate of a named rate type between two currencies from a date,
 * with the rate it was built with kept apart from a resulting rate that callers may later adjust.
 * copy builds a new object through the protected copy constructor.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IExchangeRate;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ExchangeRate implements IExchangeRate, Serializable {

	private static final Location LOCATION = Location.getLocation(ExchangeRate.class);

	protected static final String EXCHANGE_RATE_FORMAT_PATTERN5 = "#,##0.00000";

	private String name;

	private String fromCurrency;

	private String toCurrency;

	private Date date;

	/**
	 * Set only by the constructors and returned by getRate, so it keeps the rate the object was
	 * built with.
	 */
	private BigDecimal dbRate;

	private BigDecimal resultingRate;

	private int fromFactor;

	private int toFactor;

	public ExchangeRate(String name, String fromCurrency, String toCurrency, Date date, BigDecimal rate, int fromFactor, int toFactor) {
		this.name = name;
		this.fromCurrency = fromCurrency;
		this.toCurrency = toCurrency;
		this.date = date;
		this.dbRate = rate;
		// Both rates start equal; only setResultingRate can make them differ.
		this.resultingRate = rate;
		this.fromFactor = fromFactor;
		this.toFactor = toFactor;
	}

	protected ExchangeRate(ExchangeRate exRate) {
		this.name = exRate.name;
		this.fromCurrency = exRate.fromCurrency;
		this.toCurrency = exRate.toCurrency;
		// The Date object is shared with the source rather than duplicated; the BigDecimal values
		// are immutable.
		this.date = exRate.date;
		this.dbRate = exRate.dbRate;
		this.resultingRate = exRate.resultingRate;
		this.fromFactor = exRate.fromFactor;
		this.toFactor = exRate.toFactor;
	}

	public String getExchangeRateTypeName() {
		return name;
	}

	public String getFromCurrency() {
		return fromCurrency;
	}

	public String getToCurrency() {
		return toCurrency;
	}

	public Date getDate() {
		return date;
	}

	public BigDecimal getRate() {
		return dbRate;
	}

	public int getFromFactor() {
		return fromFactor;
	}

	public int getToFactor() {
		return toFactor;
	}

	public BigDecimal getResultingRate() {
		return resultingRate;
	}

	public void setResultingRate(BigDecimal rate) {
		this.resultingRate = rate;
	}

	public void setFromFactor(int factor) {
		this.fromFactor = factor;
	}

	public void setToFactor(int factor) {
		this.toFactor = factor;
	}

	public String toString() {
		// Lists the target currency before the source: USD to EUR at 0.9 prints "#[ExchangeRate:
		// EUR/USD: 0.9(internal: 0.9)  >=" followed by the date and "]".
		return "#[ExchangeRate: " + toCurrency + "/" + fromCurrency + ": " + resultingRate + "(internal: " + dbRate + ")  >=" + date + "]";
	}

	public ExchangeRate copy() {
		return new ExchangeRate(this);
	}

}
