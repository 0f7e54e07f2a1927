package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

import java.math.BigDecimal;

/**
 * User exit that can overwrite condition values, per item or per group condition. A null return
 * from either method keeps the computed value. TYPE_NAME is "VAL".
 */
public interface IValueFormula extends IFormula
{
	public static final String TYPE_NAME = "VAL";
	
	/**
     * Overwrite the condition value.
     * @param pricingItem
     * @param pricingCondition - can be null for header conditions
     * @return null if the value was not overwritten, the new condition value otherwise
     */ 
    BigDecimal overwriteConditionValue(
    		IPricingItemUserExit pricingItem,
    		IPricingConditionUserExit pricingCondition);

    /**
     * Overwrite the group condition value.
     * @param pricingDocument
     * @param groupCondition
     * @return null if the value was not overwritten, the new group condition value otherwise
     */
    BigDecimal overwriteGroupConditionValue(
    		IPricingDocumentUserExit pricingDocument,
        	IGroupConditionUserExit groupCondition);

}
