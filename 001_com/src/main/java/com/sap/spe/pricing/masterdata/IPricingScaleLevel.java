package com.sap.spe.pricing.masterdata;

import com.sap.spe.condmgnt.masterdata.IScaleLevel;
import com.sap.spe.conversion.IDimensionalValue;

/**
 * Special pricing scale level.
 *
 */
public interface IPricingScaleLevel
    extends IScaleLevel
{
    /**
     * The amount that marks this level's bound on the scale.
     */
    public IDimensionalValue getAmount();
}
