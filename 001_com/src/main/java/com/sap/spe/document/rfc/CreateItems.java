/*
 * Creates items in a session document from the IT_ITEM table and returns one item id per input row
 * in ET_ITEM_ID, in the same order. The ChangeItemHandler supplies each new item's product and
 * then copies the current table row onto that item. Unless pricing is suppressed, group condition
 * processing is switched off before the items are added and restored after a single document
 * pricing run, so the new items are priced together. The protocols of the modified items are
 * exported afterwards.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_CONDITION;
import com.sap.spe.pricing.transactiondata.IPricingProduct;

import java.util.HashSet;
import java.util.Set;

/**
 * Handler for creating items in a document.
 */
public class CreateItems extends DocHandlerAdapter implements PRICING_CONDITION {
    private static final String IV_DOCUMENT_ID = "IV_DOCUMENT_ID";
    private static final String IT_ITEM = "IT_ITEM";
    private static final String IV_SUPPRESS_PRICING = "IV_SUPPRESS_PRICING";
    private static final String ET_ITEM_ID = "ET_ITEM_ID";
    protected ChangeItemHandler changeItemHandler;

    /**
     * Creates an instance of <code>CreateItems</code>.
     */
    public CreateItems() {
        changeItemHandler = new ChangeItemHandler(this);
    }

    /** 
     * Creates the items of the import table in the given document.
     */
    public void handleDocRequest() {
        String documentId = getImportString(IV_DOCUMENT_ID);
        JCoTable item = getImportTable(IT_ITEM);
        boolean suppressPricing = getImportBoolean(IV_SUPPRESS_PRICING);

        JCoTable itemIds = getExportTable(ET_ITEM_ID);
        // Rows are appended before the document check, so a missing document still returns one
        // empty id row per input row.
        itemIds.appendRows(item.getNumRows());

        // Document existing?
        IDocument spcDocument = session.getDocument(documentId);

        if (spcDocument == null) {
            appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING,
                               new Object[] { documentId });

            return;
        }

        Set itemsModified = new HashSet();

        // The do/while below starts at the first row and runs its body before testing nextRow, so
        // an empty table must not reach it.
        if (item.getNumRows() > 0) {
            // Disable auto pricing functionality.
            if (!suppressPricing) {
                setGroupProcessingBegin(spcDocument);
            }

            int itemIndex = 0;
            String itemId;
            String productGuid;
            String productERP;
            String dataModel;

            item.firstRow();

            do {
                itemId = item.getString(ITEM_ID);

                // Item already existing?
                if (spcDocument.getItem(itemId) != null) {
                    // An existing item advances the index without writing its row, so that row of
                    // ET_ITEM_ID keeps its initial value.
                    itemIndex++;
                    appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_ALREADY_EXISTING,
                                       new Object[] { itemId });
                } else {
                    // product master data from CRM ?
                    productGuid = item.getString(PRODUCT_ID);
                    productERP = item.getString(PRODUCT_ERP);

                    String productId;

                    // The ERP product wins whenever it is filled, and the GUID is used only when
                    // it is filled and the ERP product is empty. Example: GUID filled and ERP
                    // empty gives CRM with the GUID; both filled gives R3 with the ERP id.
                    if ((productGuid == null) || (productGuid.length() == 0)
                            || ((productERP != null) && (productERP.length() > 0))) {
                        dataModel = "R3";
                        productId = productERP;
                    } else {
                        dataModel = "CRM";
                        productId = productGuid;
                    }

                    // Get the product
                    IPricingProduct product = changeItemHandler.getProduct(productId, dataModel);

                    if (product == null) {
                        itemIds.setRow(itemIndex++);
                        appendProtocolLine(DocHandlerAdapter.MESSAGE_PRODUCT_CANNOT_BE_READ,
                                           new Object[] { productId });
                        // The row for an unreadable product gets the zero-filled id string instead
                        // of staying empty.
                        itemIds.setValue(0, "00000000000000000000000000000000");
                    } else {
                        // Create item, set new item id and add item to document
                        IItem spcItem = spcDocument.addItem(product);

                        // Keep the given item id unless it is initial
                        if (!itemId.equals("00000000000000000000000000000000")) {
                            spcItem.setId(itemId);
                        }

                        itemIds.setRow(itemIndex++);
                        itemIds.setValue(0, spcItem.getId());

                        changeItemHandler.changeItem(spcDocument, spcItem, item);

                        itemsModified.add(spcItem);
                    }
                }
            } while (item.nextRow());
        }

        if (!suppressPricing) {
            try {
                // Start auto pricing functionality
                spcDocument.pricing();

                // Group condition processing is ended whether or not pricing fails.
            } catch (ConversionMissingDataException e) {
                appendProtocolLine(e);
            } finally {
                setGroupProcessingEnd(spcDocument);
            }

            // Item protocols are exported only when pricing ran; with pricing suppressed, the
            // messages collected on the new items are neither exported nor cleared.
            setMessagesFromProtocol(null, itemsModified);
        }
    }
}
