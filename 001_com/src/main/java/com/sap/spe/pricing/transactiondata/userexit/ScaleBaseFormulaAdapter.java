/*
 * Abstract default for scale base formulas: both methods return null, which the interface defines
 * as not overwriting the scale base, so a subclass overrides only the item-level or group-level
 * case it needs.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import java.math.BigDecimal;

public abstract class ScaleBaseFormulaAdapter
implements IScaleBaseFormula {
	
	public BigDecimal overwriteScaleBase(IPricingItemUserExit pricingItem,
                                         IPricingConditionUserExit pricingCondition,
                                         IGroupConditionUserExit groupCondition) {
		return null;
	}
	
    public BigDecimal overwriteGroupScaleBase(IPricingDocumentUserExit pricingDocument,
                                              IGroupConditionUserExit groupCondition) {
    	return null;
    }

}
