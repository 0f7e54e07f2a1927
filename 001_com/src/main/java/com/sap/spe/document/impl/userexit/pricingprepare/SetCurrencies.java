/*
 * Binds the document's currency unit names to the item as the attributes DOCUMENT_CURRENCY and
 * LOCAL_CURRENCY during pricing prepare; a currency that is null on the document is skipped, so
 * that attribute is left unbound.
 */
package com.sap.spe.document.impl.userexit.pricingprepare;

import com.sap.spe.document.userexit.IDocumentUserExitAccess;
import com.sap.spe.document.userexit.IItemUserExitAccess;
import com.sap.spe.document.userexit.PricingPrepareFormulaAdapter;

/**
 * Store the currencies of the document in attributes DOCUMENT_CURRENCY
 * and LOCAL_CURRENCY.
 */
public class SetCurrencies extends PricingPrepareFormulaAdapter {
	@Override
	public void addAttributeBindings(IItemUserExitAccess itemUserExitAccess) {
        IDocumentUserExitAccess document=itemUserExitAccess.getDocument();
		// Each currency is checked on its own, so one can be bound without the other.
		if (document.getDocumentCurrency()!=null) {
			addAttribute(itemUserExitAccess, "DOCUMENT_CURRENCY",
					document.getDocumentCurrency().getUnitName());
        }
		if (document.getLocalCurrency()!=null) {
			addAttribute(itemUserExitAccess, "LOCAL_CURRENCY",
					document.getLocalCurrency().getUnitName());
        }
    }
}
