package com.sap.spe.conversion.dao;

import com.sap.spe.conversion.to.ExpiringCurrenciesObjectTypeTO;
import com.sap.spe.conversion.to.ExpiringCurrenciesWarningDatesTO;
import com.sap.spe.conversion.to.ExpiringCurrencyTO;

/**
 * DAO Interface for database access to the expiring currencies.
 */
public interface ExpiringCurrencyDAO
{
    /**
     * Reads the database for all instances of type ExpiringCurrenciesObjectTypeTO
     * @return instances of all items, never <code>null</code>
     */
    public ExpiringCurrenciesObjectTypeTO[] getObjectTypes();

    /**
     * Reads the database for all instances of type ExpiringCurrenciesWarningDatesTO
     * @return instances of all items, never <code>null</code>
     */
    public ExpiringCurrenciesWarningDatesTO[] getWarningPeriods();

    /**
     * Reads the database for all instances of type ExpiringCurrencyTO
     * @return instances of all items, never <code>null</code>
     */
    public ExpiringCurrencyTO[] getExpiringCurrencies();
}
