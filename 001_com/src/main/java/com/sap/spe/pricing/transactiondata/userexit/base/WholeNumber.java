/*
 * Takes the condition's current base value and drops its fraction with ROUND_FLOOR at scale 0,
 * rounding toward negative infinity, so 7.8 becomes 7 and -2.3 becomes -3.
 */
package com.sap.spe.pricing.transactiondata.userexit.base;

import com.sap.spe.pricing.transactiondata.userexit.BaseFormulaAdapter;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;

import java.math.BigDecimal;

public class WholeNumber extends BaseFormulaAdapter
{
	public BigDecimal overwriteConditionBase(
		IPricingItemUserExit         pricingItem,
		IPricingConditionUserExit    pricingCondition)
	{
		return pricingCondition.getConditionBase().getValue().setScale(0, BigDecimal.ROUND_FLOOR);
	}
}
