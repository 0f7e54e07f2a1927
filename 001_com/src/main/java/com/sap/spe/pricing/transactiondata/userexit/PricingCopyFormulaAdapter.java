/*
 * Abstract no-op base for copy formulas: pricingCopy does nothing with any of its six arguments,
 * so a subclass overrides it only when it must act on the copy. Unlike the init adapters it cannot
 * be instantiated itself.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.pricing.customizing.ICopyType;
import com.sap.spe.pricing.customizing.IPricingType;

public abstract class PricingCopyFormulaAdapter
implements IPricingCopyFormula {

    public void pricingCopy(IPricingDocumentUserExit pricingDocument,
                            IPricingItemUserExit pricingItem,
                            IPricingConditionUserExit pricingCondition,
                            IPricingType pricingType,
                            ICopyType copyType,
                            IQuantityValue sourceSalesQuantity) {}
}
