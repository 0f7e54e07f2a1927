package com.sap.spe.pricing.masterdata;

import com.sap.spe.conversion.IDimensionalUnit;

/**
 * Provides the definition of the pricing scale.
 */
public interface IPricingScaleDefinition
{
    /**
     * Scale type and unit apply to the whole scale definition.
     */
    char getScaleType();
    IDimensionalUnit getScaleUnit();
    /**
     * Returns the level at which the search continues after the given one, or null when it ends.
     */
    IPricingScaleLevel getNextSearchLevel(IPricingScaleLevel scaleLevel);
}
