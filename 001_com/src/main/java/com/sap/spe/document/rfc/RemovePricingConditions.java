/*
 * Deletes the listed pricing conditions from a document's header or items and then recalculates
 * once. A row whose item id is initial deletes a header condition by counter alone; any other row
 * deletes an item condition by step and counter. A refused manual change becomes a protocol line
 * and the loop goes on. The process mode and automatic calculation are switched for the loop, then
 * set back to 'N' and true before calculate and the message step.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_CONDITION;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingItem;
import com.sap.spe.pricing.transactiondata.exc.ManualChangeNotAllowedException;

import java.util.HashSet;
import java.util.Set;

public class RemovePricingConditions extends DocHandlerAdapter implements PRICING_CONDITION {

	private static final String IV_DOCUMENT_ID    = "IV_DOCUMENT_ID";
	private static final String IT_CONDITION      = "IT_CONDITION";
	private static final String IV_PROCESS_MODE   = "IV_PROCESS_MODE";

	public RemovePricingConditions() {
		super();
	}

	public void handleDocRequest() {
		String      documentId  = getImportString(IV_DOCUMENT_ID);
		JCoTable     condition     = getImportTable(IT_CONDITION);

		IDocument spcDocument = session.getDocument(documentId);
		if (spcDocument == null) {
			appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] { documentId });
		} else {
			boolean headerModified = false;
			Set     itemsModified  = new HashSet();
			// An empty table changes nothing, not even the process mode or the calculation, and
			// the do-while needs a current row.
			if (condition.getNumRows() > 0) {
				IPricingDocument pricingDocument = spcDocument.getPricingDocument();
				pricingDocument.setProcessMode(getImportChar(IV_PROCESS_MODE));
				// Automatic calculation is off during the deletions and turned back on before one
				// explicit calculate, so the document is recalculated after all rows.
				pricingDocument.setAlwaysPerformingCalculation(false);
				setGroupProcessingBegin(spcDocument);
				condition.firstRow();
				do {
					String itemId     = condition.getString("ITEM_ID");
					int    stepNumber = condition.getInt("STEP_NUMBER");
					int    condCounter= condition.getInt("COND_COUNTER");
					try {
						// an initial item id denotes a header condition
						if (isInitialGuid(itemId)) {
							headerModified = true;
							// Header conditions are found by counter only; the row's step number
							// is not used here.
							spcDocument.getPricingDocument().deletePricingCondition(condCounter);
						} else {
							IItem spcItem = spcDocument.getItem(itemId);
							if (spcItem == null) {
								appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING, new Object[] { itemId });
							} else {
								// The set holds each item once even when several rows name it, and
								// the item is added before its deletion, so it is reported even if
								// that deletion throws.
								itemsModified.add(spcItem);
								IPricingItem pricingItem = spcItem.getPricingItem();
								pricingItem.deletePricingCondition(stepNumber, condCounter);
							}
						}
					} catch (ManualChangeNotAllowedException e) {
						// Recording the exception instead of rethrowing lets the remaining rows be
						// processed.
						appendProtocolLine(e);
					}
				} while (condition.nextRow());
				pricingDocument.setProcessMode('N');
				pricingDocument.setAlwaysPerformingCalculation(true);
				pricingDocument.calculate();
				setGroupProcessingEnd(spcDocument);
				// The document is passed only if some row changed a header condition; otherwise
				// null is passed with the changed items.
				setMessagesFromProtocol(headerModified ? spcDocument : null, itemsModified);
			}
		}
	}
}
