/*
 * Concrete no-op condition init formula: init ignores its arguments, so it can be used directly or
 * subclassed.
 */
package com.sap.spe.pricing.transactiondata.userexit;

public class PricingConditionInitFormulaAdapter
implements IPricingConditionInitFormula {

	public void init(IPricingDocumentUserExit prDocument,
			IPricingItemUserExit prItem, 
			IPricingConditionUserExit prCondition) {}
}
