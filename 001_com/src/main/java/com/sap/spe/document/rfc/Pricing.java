/*
 * Prices the listed items of a session document and can then run group condition processing for
 * the whole document. A missing document or item id becomes a protocol line instead of an error.
 * Pricing of every found item, and the optional group step, happens between one
 * setGroupProcessingBegin and one setGroupProcessingEnd.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_TRACE;
import com.sap.spe.pricing.transactiondata.IPricingItem;

public class Pricing extends DocHandlerAdapter implements PRICING_TRACE {

	private static final String IV_DOCUMENT_ID     = "IV_DOCUMENT_ID";
	private static final String IT_ITEM_ID         = "IT_ITEM_ID";
	private static final String IV_PRICING_TYPE    = "IV_PRICING_TYPE";
	private static final String IV_PRICING_COMPLETE= "IV_PRICING_COMPLETE";

	public Pricing() {
		super();
	}

	public void handleDocRequest() {
		String      documentId     = getImportString(IV_DOCUMENT_ID);
		JCoTable     items          = getImportTable(IT_ITEM_ID);
		char        pricingType    = getImportChar(IV_PRICING_TYPE);
		boolean     pricingComplete= getImportBoolean(IV_PRICING_COMPLETE);

		IDocument spcDocument = session.getDocument(documentId);
		if (spcDocument == null) {
			appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] { documentId });
		} else {
			// Documents flagged for always performing group processing skip the explicit
			// document-level group call below.
			if (spcDocument.getAlwaysPerformGroupConditionProcessing())
				pricingComplete = false;
			// Begin and end bracket the item loop and the optional group step; whenever begin
			// runs, end runs after them.
			setGroupProcessingBegin(spcDocument);
			for (int i = 0; i < items.getNumRows(); i++) {
				items.setRow(i);
				// Column 0 of each row holds the item id.
				String itemId = items.getString(0);
				IItem spcItem = spcDocument.getItem(itemId);
				if (spcItem == null) {
					appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING, new Object[] { itemId });
				} else {
					doPricingItem(pricingType, spcItem.getPricingItem());
				}
			}
			if (pricingComplete)
				spcDocument.pricingGroupConditionProcessing();
			setGroupProcessingEnd(spcDocument);
		}
	}

	/**
	 * An item without a pricing item is skipped silently; a blank type calls pricing(false), and
	 * any other character is passed on as the pricing type.
	 */
	private void doPricingItem(char pricingType, IPricingItem item) {
		if (item == null)
			return;
		if (pricingType == ' ')
			item.pricing(false);

		else
			item.pricing(pricingType);
	}

}
