/*
 * Extends IPhysicalValue with quantity conversions: from an alternative to a base quantity, from a
 * base to an alternative quantity, and conversions that take explicit fractions for the input and
 * output units. All four methods declare the same three checked conversion exceptions.
 */
package com.sap.spe.conversion;

import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.sxe.util.math.Fraction;
import java.math.BigDecimal;

public interface IQuantityValue extends IPhysicalValue {
    IPhysicalConversionResult convertAlternativeToBaseQuantity() throws ConversionMissingDataException, ConversionInconsistentDataException, ConversionArithmeticException;

    IPhysicalConversionResult convertBaseToAlternativeQuantity(IPhysicalUnit unitOut) throws ConversionMissingDataException, ConversionInconsistentDataException, ConversionArithmeticException;

    /**
     * Besides the two fractions and the target unit, this overload takes a base unit and a base
     * value.
     */
    IQuantityConversionResult convertTo(Fraction fractionIn, IPhysicalUnit unitOut, Fraction fractionOut, IQuantityUnit baseUnit, BigDecimal baseValue) throws ConversionMissingDataException, ConversionInconsistentDataException, ConversionArithmeticException;

    /**
     * Same as the longer overload, but without an explicit base unit and base value.
     */
    IQuantityConversionResult convertTo(Fraction fractionIn, IPhysicalUnit unitOut, Fraction fractionOut) throws ConversionMissingDataException, ConversionInconsistentDataException, ConversionArithmeticException;
}
