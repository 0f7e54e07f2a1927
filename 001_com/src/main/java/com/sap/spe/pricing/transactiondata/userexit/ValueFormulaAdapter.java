/*
 * Abstract default for value formulas: both the item-level and the group-level overwrite methods
 * return null, meaning the condition value is not overwritten.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import java.math.BigDecimal;

public abstract class ValueFormulaAdapter
implements IValueFormula {
	
    public BigDecimal overwriteConditionValue(IPricingItemUserExit pricingItem,
                                              IPricingConditionUserExit pricingCondition) {
    	return null;
    }

    public BigDecimal overwriteGroupConditionValue(
    		IPricingDocumentUserExit pricingDocument,
        	IGroupConditionUserExit groupCondition) {
    	return null;
    }

}
