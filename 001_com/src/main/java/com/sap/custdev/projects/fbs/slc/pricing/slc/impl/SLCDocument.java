/*
 * Pricing document for the SLC scenario whose items are SLCItem objects. addSLCItem creates the
 * item with this document as its owner and registers it through addItem; getSLCItems returns a new
 * array of the same length as the SPC items.
 */
package com.sap.custdev.projects.fbs.slc.pricing.slc.impl;

import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCDocument;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCItem;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.impl.SPCDocument;
import com.sap.spc.product.ISPCProduct;

public class SLCDocument extends SPCDocument implements ISLCDocument {

	private static final long serialVersionUID = 1L;

	protected SLCDocument(String application, String usage, String documentCurrencyName) {
		super(application, usage, documentCurrencyName);
	}

	@Override
	public ISLCItem addSLCItem(ISPCProduct product) {
		SLCItem slcItem = new SLCItem(this, product);
		addItem(slcItem);
		return slcItem;
	}

	@Override
	public ISLCItem[] getSLCItems() {
		ISPCItem[] spcItems = getSPCItems();
		ISLCItem[] slcItems = new ISLCItem[spcItems.length];
		for (int i = 0; i < spcItems.length; i++) {
			// Each cast throws ClassCastException if the document holds an item that is not an SLC
			// item.
			slcItems[i] = (ISLCItem) spcItems[i];
		}
		return slcItems;
	}
}
