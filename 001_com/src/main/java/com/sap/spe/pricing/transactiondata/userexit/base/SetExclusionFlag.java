package com.sap.spe.pricing.transactiondata.userexit.base;

import com.sap.spe.pricing.transactiondata.userexit.BaseFormulaAdapter;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;

import java.math.BigDecimal;

/**
 * See CheckExclusionFlag and the overwriteConditionBase() method below to better understand
 * the intent of this user exit.
 */
public class SetExclusionFlag extends BaseFormulaAdapter
{
	/**
	 * Check the condition's inactive flag and, if it is ' ', 'Y' or 'W',
	 * set the pricing item's exclusion flag to '$'.
	 * Note that '$' usage is just a convention and is not enforced by the type IPricingItemUserExit
	 * unlike the use of BigDecimals as Quantities, Rates, Amounts, etc.
	 */
	public BigDecimal overwriteConditionBase(
		IPricingItemUserExit         pricingItem,
		IPricingConditionUserExit    pricingCondition)
	{
		// Only a blank, 'Y' or 'W' inactive flag marks the item; any other value leaves the item
		// flag unchanged.
		char inactiveFlag = pricingCondition.getInactive();
		if (inactiveFlag == ' ' ||
		    inactiveFlag == 'Y' ||
		    inactiveFlag == 'W') {
			// The flag is only ever set here, never cleared, so a later CheckExclusionFlag on the
			// same item sees it.
			pricingItem.setExclusionFlag('$');
		}
			// Null leaves this condition's base unchanged; the method only has the side effect on
			// the item.
			return null;
	}
}
