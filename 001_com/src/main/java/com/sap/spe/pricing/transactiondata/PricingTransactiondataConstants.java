/*
 * Shared BigDecimal constants for pricing arithmetic, each built from an int and so with scale 0.
 */
package com.sap.spe.pricing.transactiondata;

import java.math.BigDecimal;

/**
 * Numbers used in pricing calculations.
 */
public class PricingTransactiondataConstants {

    /**
     * Scale 0 makes equals false against 0.00, so compare against these with compareTo.
     */
    public static final BigDecimal ZERO = new BigDecimal(0);
    public static final BigDecimal ONE = new BigDecimal(1);
    public static final BigDecimal MINUS_ONE = new BigDecimal(-1);
    public static final BigDecimal HUNDRED = new BigDecimal(100);
    public static final BigDecimal MINUS_HUNDRED = new BigDecimal(-100);
}
