/*
 * Hook with type name ITI for initialising a pricing item; it receives the item with its document
 * and returns nothing.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

public interface IPricingItemInitFormula extends IFormula
{
	public static final String TYPE_NAME = "ITI";
	/**
     * Initialization of the pricingItem.
     */
    void init(IPricingDocumentUserExit prDocument,
            IPricingItemUserExit prItem);
	
}
