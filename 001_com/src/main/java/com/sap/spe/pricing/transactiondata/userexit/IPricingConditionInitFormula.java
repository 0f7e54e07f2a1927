/*
 * Hook for formulas that initialise one pricing condition, identified by the type name CNI; it
 * receives the condition together with its item and document.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

public interface IPricingConditionInitFormula extends IFormula
{
	public static final String TYPE_NAME = "CNI";
	
	/**
     * Initialization of the pricingCondition.
     */
    void init(IPricingDocumentUserExit prDocument,
            IPricingItemUserExit prItem,
            IPricingConditionUserExit prCondition);
}
