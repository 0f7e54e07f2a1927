package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for language independent physical units
 */
public class PhysicalUnitTO implements Serializable {

    /**
     * Language independent key data of a physical unit.
     */
    public String name;
    public String isoCode;
    public boolean isPrimaryUnitForIsoCodeConversion;

    /**
     * rounding precision (number of decimals)
     */
    public int numberOfDecimalsForRounding;
    
    public String dimension;

    /**
     * Conversion factor stored as numerator, denominator and power-of-ten exponent.
     */
    public int fractionNumerator;
    public int fractionDenominator;
    public int fractionExponent;
    
    /**
     * Additive offset applied along with the factor.
     */
    public double offset;
    public int exponent;
}
