/*
 * Concrete no-op document init formula; init leaves the document untouched.
 */
package com.sap.spe.pricing.transactiondata.userexit;

public class PricingDocumentInitFormulaAdapter
implements IPricingDocumentInitFormula {

	public void init(IPricingDocumentUserExit prDocument) {}
}
