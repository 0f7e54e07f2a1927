/*
 * Forces the condition to a full discount by setting its rate to the MINUS_HUNDRED constant, then
 * returns null so no base value is supplied; the item is neither read nor changed.
 */
package com.sap.spe.pricing.transactiondata.userexit.base;

import com.sap.spe.pricing.transactiondata.PricingTransactiondataConstants;
import com.sap.spe.pricing.transactiondata.userexit.BaseFormulaAdapter;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;

import java.math.BigDecimal;

public class FullDiscount extends BaseFormulaAdapter
{
	public BigDecimal overwriteConditionBase(
		IPricingItemUserExit         pricingItem,
		IPricingConditionUserExit    pricingCondition)
	{
		pricingCondition.setConditionRateValue(PricingTransactiondataConstants.MINUS_HUNDRED);
		return null;	// cannot (as in Java fashion: should not!)  be simply 'return;'
	}
}
