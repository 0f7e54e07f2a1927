package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for EMU currency keys
 */
public class EmuKeysTO implements Serializable {

    /**
     * iso key of new common currency
     */
    public String newCurrencyKey;

    /**
     * name of currency exchange rate type with fixed exchange rates
     */
    public String exchangeRateTypeFixedRates;

    /**
     * date within fixed rate interval
     */
    public String date;
}
