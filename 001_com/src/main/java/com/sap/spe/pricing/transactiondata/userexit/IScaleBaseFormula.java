package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

import java.math.BigDecimal;

/**
 * User exit that can overwrite the scale base value, either per item condition or at group level.
 * A null return from either method keeps the computed scale base. TYPE_NAME is "SCL".
 */
public interface IScaleBaseFormula extends IFormula
{
	public static final String TYPE_NAME = "SCL";
	/**
     * Overwrite the scale base value.
     * @param pricingItem
     * @param pricingCondition
     * @param groupCondition
     * @return null if the scale base was not overwritten, the new scale base value otherwise
     */    
    BigDecimal overwriteScaleBase(
        IPricingItemUserExit pricingItem,
        IPricingConditionUserExit pricingCondition,
        IGroupConditionUserExit groupCondition);

    /**
     * Overwrite the group scale base value.
     * @param pricingDocument
     * @param groupCondition
     * @return null if the scale base was not overwritten, the new group scale base value otherwise
     */
    BigDecimal overwriteGroupScaleBase(
    		IPricingDocumentUserExit pricingDocument, 
        	IGroupConditionUserExit groupCondition);
}
