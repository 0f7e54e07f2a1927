/*
 * Hook with type name CAB, invoked when calculation of an item begins; it returns nothing, so
 * changes go through its arguments.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.condmgnt.customizing.userexit.IFormula;

public interface IPricingItemCalculateBeginFormula extends IFormula
{
	public static final String TYPE_NAME = "CAB";
	
	/**
     * Calculation begin of the pricingItem.
     */
    void calculationBegin(IPricingDocumentUserExit prDocument,
            IPricingItemUserExit prItem);
}
