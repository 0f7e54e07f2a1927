/*
 * Hook with type name DOI for initialising a pricing document; its only input is the document
 * itself.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

public interface IPricingDocumentInitFormula extends IFormula
{
	public static final String TYPE_NAME = "DOI";
	/**
     * Initialization of the pricing document.
     */
    void init(IPricingDocumentUserExit prDocument);
}
