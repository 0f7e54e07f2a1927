/*
 * Supplies the item's net value unchanged as the condition base; only the item is read, the
 * condition argument is ignored, and neither object is modified.
 */
package com.sap.spe.pricing.transactiondata.userexit.base;

import com.sap.spe.pricing.transactiondata.userexit.BaseFormulaAdapter;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;

import java.math.BigDecimal;

public class NetValue extends BaseFormulaAdapter
{
	public BigDecimal overwriteConditionBase(
		IPricingItemUserExit         pricingItem,
		IPricingConditionUserExit    pricingCondition)
	{
		return pricingItem.getNetValue().getValue();
	}
}
