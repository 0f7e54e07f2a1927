/*
 * Supplies the item's product quantity as the condition base only when its unit name exactly
 * equals the condition's pricing unit name, using case-sensitive String equals; with differing
 * units it returns null instead of converting.
 */
package com.sap.spe.pricing.transactiondata.userexit.base;

import com.sap.spe.pricing.transactiondata.userexit.BaseFormulaAdapter;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;

import java.math.BigDecimal;

public class NoQuantityConversion extends BaseFormulaAdapter
{
	public BigDecimal overwriteConditionBase(
		IPricingItemUserExit         pricingItem,
		IPricingConditionUserExit    pricingCondition)
	{
		if (pricingItem.getProductQuantity().getUnitName().equals(pricingCondition.getPricingUnit().getUnitName()))
		{
			return pricingItem.getProductQuantity().getValue();
		} else {
			return null;
		}
	}
}
