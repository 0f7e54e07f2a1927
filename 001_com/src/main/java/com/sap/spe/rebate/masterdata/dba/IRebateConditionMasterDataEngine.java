package com.sap.spe.rebate.masterdata.dba;

import com.sap.spe.pricing.masterdata.IPricingConditionMasterDataEngine;

/**
 * Public interface of component RebateMasterData.
 */
public interface IRebateConditionMasterDataEngine extends IPricingConditionMasterDataEngine
{
}
