/*
 * Counterpart of the begin hook: type name CAE, called when calculation of an item ends, with its
 * document and the item.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

public interface IPricingItemCalculateEndFormula extends IFormula
{
	public static final String TYPE_NAME = "CAE";
	/**
     * Calculation end of the pricingItem.
     */
    void calculationEnd(IPricingDocumentUserExit prDocument,
            IPricingItemUserExit prItem);
}
