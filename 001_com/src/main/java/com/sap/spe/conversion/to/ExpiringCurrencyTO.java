package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper properties for expiring currencies
 */
public class ExpiringCurrencyTO implements Serializable {

    /**
     * currency key which will expire
     */
    public String currencyKeyOld;

    /**
     * reason why currency will expire
     */
    public String expiryReason;

    /**
     * new currency key which will be used from 'currencyKeyOld' on
     */
    public String currencyKeyNew;
}
