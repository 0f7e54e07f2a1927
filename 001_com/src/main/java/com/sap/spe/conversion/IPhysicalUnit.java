/*
 * Unit of a dimension that exposes its names, a Fraction, a double offset, an exponent and a count
 * of rounding decimals.
 */
package com.sap.spe.conversion;

import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;

public interface IPhysicalUnit extends IDimensionalUnit {
    String getDimensionName();

    String getLongDescription();

    Fraction getFraction();

    double getOffset();

    int getExponent();

    int getNumberOfDecimalsForRounding();

    String getShortDescription();

    /**
     * The only getter here that throws a checked exception.
     */
    IDimension getDimension() throws ConversionMissingDataException;
}
