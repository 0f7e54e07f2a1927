/*
 * Supplies as the condition base the item's net value plus its cash discount value, summed exactly
 * as BigDecimals, so a net of 200.00 with a cash discount of 4.00 gives 204.00.
 */
package com.sap.spe.pricing.transactiondata.userexit.base;

import com.sap.spe.pricing.transactiondata.userexit.BaseFormulaAdapter;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;

import java.math.BigDecimal;

public class NetValuePlusCashDiscount extends BaseFormulaAdapter
{
	public BigDecimal overwriteConditionBase(
		IPricingItemUserExit         pricingItem,
		IPricingConditionUserExit    pricingCondition)
	{
		return pricingItem.getNetValue().getValue().add(pricingItem.getCashDiscount().getValue());
	}
}
