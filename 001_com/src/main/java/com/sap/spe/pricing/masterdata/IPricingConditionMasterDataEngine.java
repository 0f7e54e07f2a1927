package com.sap.spe.pricing.masterdata;

import com.sap.spe.condmgnt.masterdata.IConditionMasterDataEngine;

/**
 * This interface represents a factory to supply  pricing related BOs.
 *
 */
public interface IPricingConditionMasterDataEngine
    extends IConditionMasterDataEngine
{
}
