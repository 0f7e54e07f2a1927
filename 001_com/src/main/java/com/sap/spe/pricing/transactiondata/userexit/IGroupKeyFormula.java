package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

/**
 * User exit that can supply a new group key for a group condition. TYPE_NAME "GRP" identifies the
 * formula type.
 */
public interface IGroupKeyFormula extends IFormula
{
	/**
	 * Each formula interface declares its own distinct TYPE_NAME constant.
	 */
	public static final String TYPE_NAME = "GRP";
	
	/**
     * Overwrite the group key.
     * @param pricingDocument
     * @param pricingItem
     * @param pricingCondition
     * @param groupCondition
     * @return the new group key (group key can be overwritten)
     */
    String setGroupKey(
    	            IPricingDocumentUserExit pricingDocument,
    	            IPricingItemUserExit pricingItem,
    	            IPricingConditionUserExit pricingCondition,
                    IGroupConditionUserExit groupCondition);
}
