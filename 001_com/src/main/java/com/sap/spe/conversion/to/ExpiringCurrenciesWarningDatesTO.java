package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for expiring currencies warning dates
 */
public class ExpiringCurrenciesWarningDatesTO implements Serializable {

    /**
     * reason why currency will expire
     */
    public String expiryReason;

    /**
     * object type for which the currency will expire
     */
    public String objectTypeForExpiringCurrencies;

    /**
     * date from which a warning about the expiring currency should be issued
     */
    public String warningDate;

    /**
     * date from which an error about the expired currency should be issued
     */
    public String errorDate;
}
