package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for exchange rate types
 */
public class ExchangeRateTypeTO implements Serializable {

    /**
     * key of exchange rate type
     */
    public String   name;
    
    /**
     * indicator if inverted calculation is allowed or not
     */
    public boolean indicatorInvertedCalculationAllowed;
    
	/**
     * base currency key of this exchange rate type
	 */
    public String   baseCurrency;
    
	/**
     * indicator if single or union based translation of currencies
     * is performed
	 */
    public char     indicatorBaseCurrencyFrom;
    
	/**
     * exchange rate type used for buying rate calculation if indicator above requires so
	 */
    public String   exchangeBuyingAverageRateType;
     
	/**
     * exchange rate type used for selling rate calculation if indicator above requires so
	 */
    public String   exchangeSellingAverageRateType;
    
	/**
     * indicator if "fixed rate" concept is used by that type of exchange rates
	 */
    public boolean  indicatorFixedExchangeRates;
    
	/**
     * indicator if EMU translation model is used (additional information
     * for calculation of exchange rate type CURR)
	 */
    public boolean  indicatorSpecialTranslationModel;
    
}
