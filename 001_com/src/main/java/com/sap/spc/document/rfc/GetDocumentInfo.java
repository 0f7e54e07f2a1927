/*
 * Answers a document-information request from the current session. It takes optional document-id
 * and item-id tables and appends one ET_DOCUMENT_INFO row per document, with a nested ITEM_INFO
 * table describing each item. An empty document-id table means every document in the session. An
 * empty item-id table means every item. Requested documents that do not exist add a protocol
 * message instead of a row. Items are read as top-level items each followed by their sub-items,
 * then filtered and written one row at a time.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.sce.front.base.Config;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.DocHandlerAdapter;
import com.sap.spe.document.rfc.structure.PRICING_ITEM_RETURN;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Get information on documents
 */
public class GetDocumentInfo extends DocHandlerAdapter implements PRICING_ITEM_RETURN {
	
	// import params
	private final static String IT_DOCUMENT_ID = "IT_DOCUMENT_ID"; //$JL-SCE$
	private final static String IT_ITEM_ID = "IT_ITEM_ID"; //$JL-SCE$
	//export params
	private final static String ET_DOCUMENT_INFO = "ET_DOCUMENT_INFO"; //$JL-SCE$
	// table fields of ITEM_INFO
	private static final String PRODUCT_VARIANT = "PRODUCT_VARIANT"; //$JL-SCE$
	private static final String CONFIG_COMPLETE = "CONFIG_COMPLETE"; //$JL-SCE$
	private static final String CONFIG_CONSISTENT = "CONFIG_CONSISTENT"; //$JL-SCE$
	private static final String CONFIG_CHANGED = "CONFIG_CHANGED"; //$JL-SCE$
	
	/* (non-Javadoc)
	 * @see com.sap.spe.document.rfc.DocHandlerAdapter#handleDocRequest()
	 */
	@Override
	public void handleDocRequest() {
		// read import params
		JCoTable documentIds = getImportTable(IT_DOCUMENT_ID); 
		JCoTable items = getImportTable(IT_ITEM_ID);
		// export table
		JCoTable documentInfo = getExportTable(ET_DOCUMENT_INFO); 
		
		// item filter, null if all items are requested
		List itemFilter = null;
		// Only the first column of each item row is read. The filter stays null when no items are
		// given, which appendDocumentInfo treats as "no filtering".
		if (items.getNumRows() > 0) {
			itemFilter = new Vector();
			for (int i = 0; i < items.getNumRows(); i++) {
				items.setRow(i);
				itemFilter.add(items.getString(0));
			}
		}
		
		if (documentIds.getNumRows() == 0) {
			// All documents
			for (Iterator documents = session.getDocuments(); documents.hasNext();) {
				IDocument spcDocument = (IDocument) documents.next();
				appendDocumentInfo(documentInfo, spcDocument, itemFilter);
			}
		}
		else { 
			// only selected documents
			for (int i = 0; i < documentIds.getNumRows(); i++) {
				documentIds.setRow(i);
				String documentId = documentIds.getString(0);
				IDocument spcDocument = session.getDocument(documentId);
				if ( spcDocument != null ) {
					appendDocumentInfo(documentInfo, spcDocument, itemFilter);
				}
				else {
					// A missing document is reported through the protocol and skipped, so later
					// ids are still processed.
					appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] { documentId });
				}
			}
		}
	}

	private void appendDocumentInfo(JCoTable documentInfo, IDocument spcDocument, List itemFilter) {
		// A document row is appended even when the filter excludes all its items, leaving an empty
		// ITEM_INFO table.
		documentInfo.appendRow();
		documentInfo.setValue("DOCUMENT_ID", spcDocument.getId());
		// structure
		JCoTable itemInfo = documentInfo.getTable("ITEM_INFO");
		List items = getAllItemsRecursive(spcDocument);
		// A row is appended only for an item the filter lets through, so excluded items leave no
		// rows.
		for (int i = 0; i < items.size(); i++) {
			IItem item = (IItem) items.get(i);
			if (itemFilter == null || itemFilter.contains(item.getId())) {
				itemInfo.appendRow();
				itemInfo.setValue("ITEM_ID", item.getId());
				if (item.getHighLevelItem() != null) {
					itemInfo.setValue("HIGH_LEVEL_ITEM_ID", item.getHighLevelItem().getId());
				}
				// Every item is cast to ISPCItem here and below, so the document's items are
				// expected to be SPC items. CONFIGURABLE reflects whether a configuration exists.
				itemInfo.setValue("CONFIGURABLE", convertBoolean2String((((ISPCItem) item).getConfig()) != null));
				itemInfo.setValue("ITEM_QUANTITY", item.getProductQuantity().getValue());
				itemInfo.setValue("ITEM_QUANTITY_UNIT", item.getProductQuantity().getUnit().getUnitName());
				// SPC specific
				ISPCProduct product = ((ISPCItem) item).getSPCProduct(); 
				itemInfo.setValue("PRODUCT_ID", product.getId());
				itemInfo.setValue("PRODUCT_ERP", product.getExternalId());
				itemInfo.setValue("PRODUCT_DESCRIPTION", product.getDescription());
				ISPCItem spcItem = (ISPCItem) item;
				Config config = spcItem.getConfig();
				itemInfo.setValue(PRODUCT_VARIANT, (spcItem.isProductVariant()) ? 'X' : ' ');
				// CONFIG_COMPLETE is 'X' only when a configuration exists and its check passes.
				// CONFIG_CONSISTENT is 'X' when there is no configuration or it has no conflict.
				// So an unconfigured item counts as consistent but not complete.
				itemInfo.setValue(CONFIG_COMPLETE, (config == null) ? ' ' : ((config.check()) ? 'X' :  ' ') );
				itemInfo.setValue(CONFIG_CONSISTENT, (config == null) ? 'X' : (config.isConflicting()) ? ' ' : 'X');
				char configChanged = ' ';
				if ((config != null) && spcItem.hasConfigChanged()) {
					configChanged = 'X';
				}
				itemInfo.setValue(CONFIG_CHANGED, configChanged);
				// The six value fields are written only when the row structure has a GROSS_VALUE
				// field, so callers with a structure lacking that field still get the other
				// columns.
				if (itemInfo.getMetaData().hasField("GROSS_VALUE")) {
					itemInfo.setValue("GROSS_VALUE", spcItem.getGrossValue().getValue());
					itemInfo.setValue("NET_VALUE", spcItem.getNetValue().getValue());
					itemInfo.setValue("TAX_VALUE", spcItem.getTaxValue().getValue());
					itemInfo.setValue("TOTAL_GROSS_VALUE", spcItem.getTotalGrossValue().getValue());
					itemInfo.setValue("TOTAL_NET_VALUE", spcItem.getTotalNetValue().getValue());
					itemInfo.setValue("TOTAL_TAX_VALUE", spcItem.getTotalTaxValue().getValue());
				}
			}
		}
	}
	
	/**
	 * Starts only from items with no high-level item and appends each one's recursive sub-items
	 * right after it. The result lists each root followed by its descendants, and sub-items are
	 * not added twice by the outer loop.
	 */
	private List getAllItemsRecursive(IDocument document) {
		Vector result = new Vector();
		IItem[] items = document.getItems();
		for (int i = 0; i < items.length; ++i) {
			if(items[i].getHighLevelItem() == null) {
				result.addElement(items[i]);
				ISPCItem[] children = ((ISPCItem)items[i]).getSPCSubItemsRecursive();
				for (int j = 0; j < children.length; ++j) {
					result.addElement(children[j]);
				}
			}
		}
		return result;
	}
}
