package com.sap.spe.conversion.dao;

import com.sap.spe.conversion.to.CurrencyUnitDescriptionTO;
import com.sap.spe.conversion.to.CurrencyUnitTO;

/**
 * DAO for database access to the currency units.
 */
public interface CurrencyUnitDAO
{
    /**
     * Reads the database for all instances of type CurrencyUnitTO 
     * @return instances of all items, never <code>null</code>
     */    
    public CurrencyUnitTO[] getCurrencyUnits();
    
    /**
     * Reads the short and long descriptions of units in a specified language 
     * @return instances of the translations for the given language, never <code>null</code>
     */
    public CurrencyUnitDescriptionTO[] getDescriptions(String language);
}
