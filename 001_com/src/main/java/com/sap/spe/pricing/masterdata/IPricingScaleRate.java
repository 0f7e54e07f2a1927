package com.sap.spe.pricing.masterdata;

import com.sap.spe.condmgnt.masterdata.IScaleRate;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalValue;

/**
 * Scale level rate with additional pricing related attributes.
 *
 */
public interface IPricingScaleRate
    extends IScaleRate
{
    /**
     * The calculation type decides whether the rate is read as a percentage or an amount.
     */
    public char getCalculationType();

    public IPhysicalValue getPricingUnit();

    public ICurrencyValue getConditionRate();
}
