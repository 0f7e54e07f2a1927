package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

import java.math.BigDecimal;

/**
 * User exit that can replace a condition's base value. TYPE_NAME "BAS" identifies this formula
 * type.
 */
public interface IBaseFormula extends IFormula
{
	/**
	 * Fields of an interface are implicitly static, so this is a constant shared by all
	 * implementations.
	 */
	public final String TYPE_NAME = "BAS";
	
	/**
     * Overwrite the base value for a condition.
     * @param pricingItem
     * @param pricingCondition - can be null for header conditions
     * @return null if the base was not overwritten, the new base value otherwise
     */
    BigDecimal overwriteConditionBase(
    	            IPricingItemUserExit pricingItem,
    	            IPricingConditionUserExit pricingCondition);
}
