package com.sap.spe.conversion.to;

import java.io.Serializable;

/**
 * Helper class for physical dimensions
 */
public class DimensionTO implements Serializable {

    /**
     * name of dimension
     */
    public String name;

    /**
     * exponent of length dimension (e.g. m)
     */
    public int lengthExponent;

    /**
     * exponent of mass dimension (e.g. kg)
     */
    public int massExponent;

    /**
     * exponent of time dimension (e.g. s)
     */
    public int timexExponent;

    /**
     * exponent of electric current dimension (e.g. A)
     */
    public int electricCurrentExponent;

    /**
     * exponent of temperature dimension (e.g. K)
     */
    public int temperatureExponent;

    /**
     * exponent of mole quantity dimension (e.g. mol)
     */
    public int moleQuantityExponent;

    /**
     * exponent of luminosity dimension (e.g. cd)
     */
    public int luminosityExponent;

    /**
     * Recursive specification of SI units (e.g. kg m/s^2 for newton)
     */
    public String siUnit;
}
