/*
 * Concrete no-op item init formula; init ignores document and item.
 */
package com.sap.spe.pricing.transactiondata.userexit;

public class PricingItemInitFormulaAdapter
implements IPricingItemInitFormula {

	public void init(IPricingDocumentUserExit prDocument, IPricingItemUserExit prItem) {}
}
