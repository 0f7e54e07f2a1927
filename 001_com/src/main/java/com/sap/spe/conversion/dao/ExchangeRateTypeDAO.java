package com.sap.spe.conversion.dao;

import java.util.Collection;

/**
 * DAO Interface for database access to the exchange rate types.
 */
public interface ExchangeRateTypeDAO
{
    /**
     * Reads the database for the names of all exchange rate types
     * @return a collection of Strings, never <code>null</code>
     */    
    public Collection getExchangeRateTypes();
}
