package com.sap.spe.conversion.dao;

import com.sap.spe.conversion.to.ExchangeRateTO;

/**
 * Interface for database access to the exchange rates. 
 */
public interface ExchangeRateDAO
{
    /**
     * Reads the database for the latest exchange rate for the given exchange rate 
     * type up to the given date 
     * @param exRateTypeName name of the exchange rate type (key)
     * @param fromUnit name of the source unit (key)
     * @param toUnit name of the target unit (key)
     * @param date the currency conversion date
     * @param inverse indicator that source and target units should be interchanged
     * @return instance, never <code>null</code>
     */    
    public ExchangeRateTO getExchangeRate(String exRateTypeName, 
                
                                       String fromUnit, String toUnit,
                                       String date, boolean inverse);
}
