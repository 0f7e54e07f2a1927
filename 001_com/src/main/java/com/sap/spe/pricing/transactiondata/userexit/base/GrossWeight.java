/*
 * Supplies the item's gross weight value as the condition base, read from the item on each call;
 * the condition argument is unused and nothing is rounded or converted.
 */
package com.sap.spe.pricing.transactiondata.userexit.base;

import com.sap.spe.pricing.transactiondata.userexit.BaseFormulaAdapter;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;

import java.math.BigDecimal;

public class GrossWeight extends BaseFormulaAdapter
{
	public BigDecimal overwriteConditionBase(
		IPricingItemUserExit         pricingItem,
		IPricingConditionUserExit    pricingCondition)
	{
		return pricingItem.getGrossWeight().getValue();
	}
}
