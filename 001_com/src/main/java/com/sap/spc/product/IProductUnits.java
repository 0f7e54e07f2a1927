/*
 * Declares a product's unit-of-measure table: base unit, per-unit entries and fractions, and
 * adding units from numerator, denominator, power-of-ten exponent, weights and volume.
 */
package com.sap.spc.product;

import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;
import java.math.BigDecimal;
import java.util.Enumeration;

public interface IProductUnits {
    String getBaseUOM();

    IProductUnitEntry getUnitEntry(String unit);

    Enumeration getUnits();

    Fraction getUnitFraction(String unit);

    boolean containsUnit(String unit);

    /**
     * Adding an entry can throw ConversionMissingDataException.
     */
    void addUnitEntry(String unit, int numerator, int denominator, int exponent10, BigDecimal grossWeight, BigDecimal netWeight, String weightUnit, BigDecimal volume, String volumeUnit, boolean isBaseUnit) throws ConversionMissingDataException;
}
