/*
 * Removes the listed items from a session document and returns the ids of every item the request
 * covers. A first pass collects, without duplicates, the id of each found item and of its
 * recursive subitems. A second pass removes each listed item inside a group processing bracket.
 * The collected ids are then written to the export table.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoveItems extends DocHandlerAdapter {

	private static final String IV_DOCUMENT_ID    = "IV_DOCUMENT_ID";
	private static final String IT_ITEM           = "IT_ITEM";
	private static final String ET_ITEMS_REMOVED  = "ET_ITEMS_REMOVED";

	public RemoveItems() {
		super();
	}

	public void handleDocRequest() {
		String   documentId  = getImportString(IV_DOCUMENT_ID);
		JCoTable item          = getImportTable(IT_ITEM);
		IDocument spcDocument = session.getDocument(documentId);
		if (spcDocument == null) {
			appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] { documentId });
		} else {
			IItem[] items = new IItem[item.getNumRows()];
			// The list keeps insertion order; for a request of A then B, where B is a subitem of
			// A, the result holds A, then A's subitems including B, each once.
			List    removedItemIds = new ArrayList(items.length);
			for (int i = 0; i < item.getNumRows(); i++) {
				item.setRow(i);
				items[i] = spcDocument.getItem(item.getString(0));
				if (items[i] != null && !removedItemIds.contains(items[i].getId())) {
					removedItemIds.add(items[i].getId());
					IItem[] allSubItems = items[i].getSubItemsRecursive();
					for (int j = 0; j < allSubItems.length; j++) {
						if (!removedItemIds.contains(allSubItems[j].getId()))
							removedItemIds.add(allSubItems[j].getId());
					}
				}
			}
			// Ids are collected before any removal, so getSubItemsRecursive sees the items as they
			// were; the guard is needed because the do-while runs its body before testing nextRow.
			if (item.getNumRows() > 0) {
				setGroupProcessingBegin(spcDocument);
				item.firstRow();
				do {
					String itemId = item.getString(0);
					if (spcDocument.getItem(itemId) == null) {
						appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING, new Object[] { itemId });
					} else {
						spcDocument.removeItem(itemId);
					}
				} while (item.nextRow());
				setGroupProcessingEnd(spcDocument);
			}
			JCoTable itemsRemoved = getExportTable(ET_ITEMS_REMOVED);
			// All rows are appended at once and then filled in list order through the iterator.
			itemsRemoved.appendRows(removedItemIds.size());
			Iterator iter = removedItemIds.iterator();
			for (int i = 0; i < removedItemIds.size(); i++) {
				itemsRemoved.setRow(i);
				itemsRemoved.setValue(0, iter.next());
			}
		}
	}
}
