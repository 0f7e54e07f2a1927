/*
 * Supplies as the condition base the item's net value plus its tax value, added exactly as
 * BigDecimals with no rounding, so a net of 100.00 and tax of 19.00 give 119.00.
 */
package com.sap.spe.pricing.transactiondata.userexit.base;

import com.sap.spe.pricing.transactiondata.userexit.BaseFormulaAdapter;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;

import java.math.BigDecimal;

public class NetPlusTaxValue extends BaseFormulaAdapter
{
	public BigDecimal overwriteConditionBase(
		IPricingItemUserExit         pricingItem,
		IPricingConditionUserExit    pricingCondition)
	{
		return pricingItem.getNetValue().getValue().add(pricingItem.getTaxValue().getValue());
	}
}
