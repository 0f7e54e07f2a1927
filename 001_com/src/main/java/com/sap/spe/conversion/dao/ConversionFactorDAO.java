package com.sap.spe.conversion.dao;

import com.sap.spe.conversion.to.ConversionFactorTO;

/**
 * DAO for database access to the currency conversion factors.
 */
public interface ConversionFactorDAO
{
    /**
     * Reads the database for all conversion factors with the
     * given exchange rate type, source and target currency. The result is 
     * ordered in ascending in the factor validity start date. 
     * @param exRateTypeName name of the exchange rate type (key)
     * @param fromUnit name of the source unit (key)
     * @param toUnit name of the target unit (key)
     * @return instances of the conversion factor tuples, never <code>null</code>
     */    
    public ConversionFactorTO[] getConversionFactors(String exRateTypeName, 
                                                String fromUnit, String toUnit);
    
    /**
     * Determine the list of euro countries, given the exchange rate type (key)
     * for euro EMU currency conversion and the name for the conversion unit (key)
     * 
     * @param exRateTypeName name of the exchange rate type (key)
     * @param euroUnitName name of the euro unit (key)
     * @return a list of strings, one for each euro country, never <code>null</code>
     */
    public String[] getEmuCurrencyUnits(String exRateTypeName, String euroUnitName);
}
