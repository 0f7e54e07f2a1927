package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for language independent currency units
 */
public class CurrencyUnitTO implements Serializable {

    /**
     * keeps the currency name
     */
    public String name;

    /**
     * iso code of currency unit e.g. in FI sub modules
     */
    public String isoCode;

    /**
     * indicates the primary unit for iso code conversion
     */
    public boolean isPrimaryUnitForIsoCodeConversion;

    /**
     * main currency rounding precision
     */
    public int numberOfDecimals;
}
