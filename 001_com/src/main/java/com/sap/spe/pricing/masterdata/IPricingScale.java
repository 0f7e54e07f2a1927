package com.sap.spe.pricing.masterdata;

import com.sap.spe.condmgnt.masterdata.IScale;
import com.sap.spe.condmgnt.masterdata.IScaleDimensionAmount;
import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;

/**
 * A scale for use with pricing.  Note that this scale contains only those levels
 * which are valid for a particular part of the scale.
 *
 */
public interface IPricingScale
    extends IScale
{
    /**
     * get the type of this part of the scale
     */
    public char getScaleType(int dimension);

    /**
     * Maps an amount onto its position within the given dimension of this scale.
     */
    public IScaleDimensionAmount getScaleDimensionAmount(int dimension, IDimensionalValue amount);

    public IDimensionalUnit getScaleUnit(int dimension);

    /**
     * Looks up the rate for one level, or for the combination of amounts across all dimensions.
     */
    public IPricingScaleRate getScaleRate(IPricingScaleLevel scaleLevel);

    public IPricingScaleRate getScaleRate(IScaleDimensionAmount[] scaleDimensionAmount);

}
