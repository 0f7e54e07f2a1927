package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.Key;

import java.util.List;
import java.util.Map;

//------------------------------------------------------------------------------
/**
 * Object manager offering up the Expiring Currency
 */
public class ExpiringCurrencyObjectManager extends ConversionObjectManager {
    //--------------------------------------------------------------------------
    /**
     * Returns the replacement for an expiring currency together with the expiry reason
     * @param expiringCurrency the currency to find the replacement for
     * @return {old currency, expiry reason, new currency}
     */
    public String[] getExpiringCurrency(String expiringCurrency)
    {

        // The key is built from the builder id plus the sub-key, which
        // ExpiringCurrencyBuilder.create reads back as parts[1].
        String key = Key.create(ExpiringCurrencyBuilder.BUILDER_ID, ExpiringCurrencyBuilder.EXPIRING_CURRENCIES);
        Map expiringCurrencies =
            (Map)this.getCacheFacade().get(key, false);

        // With an empty map the result is an empty array; with a non-empty map an unknown currency
        // yields null, so callers must handle both outcomes.
        if (!expiringCurrencies.isEmpty()){
        	return (String[]) expiringCurrencies.get(expiringCurrency);
      }
      else return new String[0] ;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns all expiring currencies
     * @return Map of currency key to {old currency, expiry reason, new currency}
     */
    public Map getExpiringCurrencies() {

        String key = Key.create(ExpiringCurrencyBuilder.BUILDER_ID,
                                ExpiringCurrencyBuilder.EXPIRING_CURRENCIES);

        return (Map)this.getCacheFacade().get(key, false);
    }

    //--------------------------------------------------------------------------
    /**
     * Returns true/false whether expiring currency is based on a valid object type
     * @param objectTypeForExpringCurrencies the object type to check
     * @return true/false
     */
    public boolean isValidObjectType(String objectTypeForExpringCurrencies)
    {
      String key = Key.create(ExpiringCurrencyBuilder.BUILDER_ID, ExpiringCurrencyBuilder.OBJECT_TYPES);
      Map objectTypes =
          (Map)this.getCacheFacade().get(key, false);
      // With no object types configured, every type is reported invalid, which makes the builder
      // discard all warning periods.
      if (objectTypes.isEmpty())
      {
        return false;
      }
      else
      {
        // Values in the map equal their keys, so a non-null value means the type is present.
        return (objectTypes.get(objectTypeForExpringCurrencies) != null);
      }
    }


    //--------------------------------------------------------------------------
    /**
     * Returns warning dates
     * @return List of warning dates (String[])
     */
    public List getWarningDates()
    {
        String key = Key.create(ExpiringCurrencyBuilder.BUILDER_ID,
                                ExpiringCurrencyBuilder.WARNING_PERIODS);
        // Each list element is a String[4] of {expiry reason, object type, warning date, error
        // date}.
        return (List)this.getCacheFacade().get(key, false);
    }
}
