package com.sap.custdev.projects.fbs.slc.prc.currency;

import java.io.Serializable;

/**
 * One exchange-rate record held by CurrencyTable; every field is kept as the raw string, so
 * parsing and null checks happen only at lookup time in getExchangeRate.
 */
public class CurrencyTabRow implements Serializable{
	private String strClient;
	private String strExchangeRateType;
	private String strCurrencyFrom;
	private String strCurrencyTo;
	/**
	 * Holds the inverted date code, 99999999 minus yyyyMMdd; for 20240101 the stored value is
	 * 79759898, and CurrencyTable subtracts it from 99999999 again to read it.
	 */
	private String strValidDate;
	/**
	 * May begin with '-', which getExchangeRate treats as an indirect quote and turns into its
	 * reciprocal.
	 */
	private String strExchangeRate;
	
/**
 * Class Constructor.
 * 
 * @param strClient
 * @param strExchangeRateType
 * @param strCurrencyFrom
 * @param strCurrencyTo
 * @param strValidDate
 * @param strExchangeRate
 */
	public CurrencyTabRow(String strClient, String strExchangeRateType, String strCurrencyFrom, String strCurrencyTo, String strValidDate, String strExchangeRate){
		// No value is checked or trimmed here; null client or currency fields fail later in
		// CurrencyTable lookups.
		this.strClient = strClient;
		this.strExchangeRateType = strExchangeRateType;
		this.strCurrencyFrom = strCurrencyFrom;
		this.strCurrencyTo = strCurrencyTo;
		this.strValidDate = strValidDate;
		this.strExchangeRate = strExchangeRate;
	}

	
/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrClient() {
		return strClient;
	}

/**
 * getting instance variable
 *
 * @return
 */
	public String getStrExchangeRateType() {
		return strExchangeRateType;
	}

/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrCurrencyFrom() {
		return strCurrencyFrom;
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrCurrencyTo() {
		return strCurrencyTo;
	}

/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrValidDate() {
		return strValidDate;
	}


/**
 * getting instance variable
 * 
 * @return
 */
	public String getStrExchangeRate() {
		return strExchangeRate;
	}


/**
 * setting instance variable
 * 
 * @param strClient
 */
	public void setStrClient(String strClient) {
		this.strClient = strClient;
	}


/**
 * setting instance variable
 * 
 * @param strExchangeRateType
 */
	public void setStrExchangeRateType(String strExchangeRateType) {
		this.strExchangeRateType = strExchangeRateType;
	}


/**
 * setting instance variable
 * 
 * @param strCurrencyFrom
 */
	public void setStrCurrencyFrom(String strCurrencyFrom) {
		this.strCurrencyFrom = strCurrencyFrom;
	}


/**
 * setting instance variable
 * 
 * @param strCurrencyTo
 */
	public void setStrCurrencyTo(String strCurrencyTo) {
		this.strCurrencyTo = strCurrencyTo;
	}


/**
 * setting instance variable
 * 
 * @param strValidDate
 */
	public void setStrValidDate(String strValidDate) {
		this.strValidDate = strValidDate;
	}


/**
 * setting instance variable
 * 
 * @param strExchangeRate
 */
	public void setStrExchangeRate(String strExchangeRate) {
		this.strExchangeRate = strExchangeRate;
	}

	
}
