/*
 * Abstract default for group key formulas; subclasses override setGroupKey, which here ignores all
 * four arguments and returns null for any input.
 */
package com.sap.spe.pricing.transactiondata.userexit;

public abstract class GroupKeyFormulaAdapter
implements IGroupKeyFormula {
	
	public String setGroupKey(IPricingDocumentUserExit pricingDocument,
                              IPricingItemUserExit pricingItem,
                              IPricingConditionUserExit pricingCondition,
                              IGroupConditionUserExit groupCondition) {
    	return null;
    }
}
