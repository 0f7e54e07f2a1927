/*
 * Hook for formulas run during a pricing copy, identified by the type name CPY. The implementation
 * gets the document, item and condition plus the pricing type, copy type and source sales
 * quantity, and it returns nothing, so any effect must go through the passed objects.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.pricing.customizing.ICopyType;
import com.sap.spe.pricing.customizing.IPricingType;

public interface IPricingCopyFormula extends IFormula
{
	public static final String TYPE_NAME = "CPY";

    /**
     * Pricing copy (special pricing copy processes will influence the data)
     */
    void pricingCopy(IPricingDocumentUserExit pricingDocument,
                     IPricingItemUserExit pricingItem,
                     IPricingConditionUserExit pricingCondition,
                     IPricingType pricingType,
                     ICopyType copyType,
                     IQuantityValue sourceSalesQuantity);
}
