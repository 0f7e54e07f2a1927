/*
 * Extends IDimensionalValue with conversion into a target unit. The unit is given either as an
 * IPhysicalUnit object or as a unit name, and both forms return an IPhysicalConversionResult.
 */
package com.sap.spe.conversion;

import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;

public interface IPhysicalValue extends IDimensionalValue {
    IPhysicalConversionResult convertTo(IPhysicalUnit unit) throws ConversionMissingDataException, ConversionArithmeticException;

    /**
     * Unlike the unit-object overload, the name form also declares
     * ConversionInconsistentDataException, so callers that pass a name must handle it as well.
     */
    IPhysicalConversionResult convertTo(String unitName) throws ConversionMissingDataException, ConversionInconsistentDataException, ConversionArithmeticException;
}
