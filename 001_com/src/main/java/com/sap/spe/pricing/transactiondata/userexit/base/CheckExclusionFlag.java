package com.sap.spe.pricing.transactiondata.userexit.base;

import com.sap.spe.pricing.transactiondata.PricingTransactiondataConstants;
import com.sap.spe.pricing.transactiondata.userexit.BaseFormulaAdapter;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;

import java.math.BigDecimal;

/**
 * See SetExclusionFlag and the overwriteConditionBase() method below to better understand
 * the intent of this user exit.
 */
public class CheckExclusionFlag extends BaseFormulaAdapter
{
	/**
	 * Use the exclusion flag on the item to determine whether to force the condition
	 * to inactive or not.  If the excl. flag is '$' then set to inactive.
	 *
	 * Note that '$' usage is just a convention and is not enforced by the type IPricingItemUserExit
	 * unlike the use of BigDecimals as Quantities, Rates, Amounts, etc.
	 */
	public BigDecimal overwriteConditionBase(
		IPricingItemUserExit         pricingItem,
		IPricingConditionUserExit    pricingCondition)
	{
		// The flag is compared as a char, so only an exact '$' set by SetExclusionFlag excludes
		// the condition; any other value leaves it untouched.
		if (pricingItem.getExclusionFlag() == '$')
		{
			// Marking the condition inactive and returning zero go together, so the excluded
			// condition contributes no base.
			pricingCondition.setInactive('X');
			return  PricingTransactiondataConstants.ZERO;
		} else {
			// Null leaves the condition base as the pricing engine computed it.
			return null;
		}
	}
}
