package com.sap.spe.pricing.masterdata;

import com.sap.spe.condmgnt.masterdata.ISupplementaryConditionRecord;

/**
 * marker interface: PricingConditionRecord + SupplementaryConditionRecord
 *
 */
public interface ISupplementaryPricingConditionRecord
    extends IPricingConditionRecord,
    ISupplementaryConditionRecord
{
}
