package com.sap.spe.conversion.to;

import com.sap.sxe.sys.SAPDate;

import java.io.Serializable;

/**
 * Conversion factor for a currency key at a point in time
 */
public class ConversionFactorTO implements Serializable {

    /**
     * Validity date of an alternative currency conversion factor
     */
    public SAPDate date;

    /**
     * radio factor = factor of relation factor fraction
     */
    public int fromFactor;

    /**
     * radio factor = factor of relation factor fraction
     */
    public int toFactor;

    /**
     * name of alternative exchange rate
     */
    public String altExRateTypeName;

    /**
     * Validity date of an alternative currency conversion factor
     */
    public SAPDate altDate;
}
