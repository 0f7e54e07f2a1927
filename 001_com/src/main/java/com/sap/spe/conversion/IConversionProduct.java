/*
 * A product as conversion sees it: ids, logical system, type, family, description, base unit and
 * the alternative units it allows. Each alternative unit comes with the fraction that converts it.
 * containsUnit and getAvailableQuantityUnits tell which units apply to the product.
 */
package com.sap.spe.conversion;

import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;

public interface IConversionProduct {
    boolean containsUnit(IPhysicalUnit unit);

    String getExternalId();

    IPhysicalUnit[] getAvailableQuantityUnits();

    String getId();

    IQuantityUnit getBaseUnit() throws ConversionMissingDataException, ConversionInconsistentDataException;

    Fraction getAlternativeUnitConversionFraction(IQuantityUnit targetUnit);

    IAlternativeUnitFraction[] getAlternativeUnitConversionFractions();

    /**
     * Adds an alternative unit from numerator, denominator and exponent; an unknown unit name can
     * throw ConversionMissingDataException.
     */
    void addAlternativeUnitToFractionMapping(String alternativeUnitName, int numerator, int denominator, int exponent) throws ConversionMissingDataException;

    String getDescription();

    String getLogicalSystem();

    String getObjectFamily();

    String getProductType();
}
