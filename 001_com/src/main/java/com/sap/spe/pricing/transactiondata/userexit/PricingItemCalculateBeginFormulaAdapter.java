/*
 * Concrete no-op calculation-begin formula; subclasses override calculationBegin only when they
 * need it.
 */
package com.sap.spe.pricing.transactiondata.userexit;

public class PricingItemCalculateBeginFormulaAdapter
implements IPricingItemCalculateBeginFormula {

	public void calculationBegin(IPricingDocumentUserExit prDocument, IPricingItemUserExit prItem) {}
}
