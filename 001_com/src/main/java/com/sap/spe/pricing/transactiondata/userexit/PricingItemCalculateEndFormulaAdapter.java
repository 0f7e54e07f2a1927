/*
 * Concrete no-op calculation-end formula; calculationEnd ignores both document and item.
 */
package com.sap.spe.pricing.transactiondata.userexit;

public class PricingItemCalculateEndFormulaAdapter
implements IPricingItemCalculateEndFormula {

	public void calculationEnd(IPricingDocumentUserExit prDocument, IPricingItemUserExit prItem) {}
}
