/*
 * Applies the item changes sent in IT_ITEM to an existing document. Each row that names an
 * existing item may first get a new product; the row then goes to ChangeItemHandler.changeItem,
 * and the item is recorded as modified. Unless IV_SUPPRESS_PRICING is set, the batch runs inside
 * group processing and the document is priced once after all rows.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_ITEM;
import com.sap.spe.pricing.transactiondata.IPricingProduct;

import java.util.HashSet;
import java.util.Set;

public class ChangeItems extends DocHandlerAdapter implements PRICING_ITEM {

  private static final String IV_DOCUMENT_ID = "IV_DOCUMENT_ID";
  private static final String IT_ITEM = "IT_ITEM";
  private static final String IV_SUPPRESS_PRICING = "IV_SUPPRESS_PRICING";

  /**
   * Built with this request as its HandlerAdapter, so conversion errors the handler catches are
   * written to this request's protocol.
   */
  protected ChangeItemHandler changeItemHandler = new ChangeItemHandler(this);

  @Override
  public void handleDocRequest() {
    String documentId = getImportString(IV_DOCUMENT_ID);
    JCoTable item = getImportTable(IT_ITEM);
    boolean suppressPricing = getImportBoolean(IV_SUPPRESS_PRICING);

    IDocument spcDocument = session.getDocument(documentId);

    if (spcDocument == null) {
      appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING, new Object[] {
          documentId });
      return;
    }

    Set itemsModified = new HashSet();

    // The do-while below reads the current row before it calls nextRow, so it needs at least one
    // row. An empty table skips pricing and messages entirely.
    if (item.getNumRows() > 0) {

      // Only step into group processing when relevant 
      if (!suppressPricing) {
        setGroupProcessingBegin(spcDocument);
      }

      item.firstRow();
      do {
        String itemId = item.getString("ITEM_ID");
        if (spcDocument.getItem(itemId) == null) {
          appendProtocolLine(DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING,
            new Object[] {
                itemId });
        } else {
          IItem spcItem = spcDocument.getItem(itemId);

          // Set product (needs to be done first)
          if (getBoolean(item, "XPRODUCT_ID")) {
            String productGuid = item.getString("PRODUCT_ID");
            
            String productERP = item.getString("PRODUCT_ERP");
            
            String productId;
            String dataModel;
            // The CRM data model is used only when PRODUCT_ID is filled and PRODUCT_ERP is empty.
            // For example, PRODUCT_ID "A1" with PRODUCT_ERP "" gives CRM and A1. A filled
            // PRODUCT_ERP gives R3 with that id.
            if (productGuid != null && productGuid.length() != 0 && (productERP == null || productERP.length() <= 0)){
              dataModel="CRM";
              productId = productGuid;
           }else{
              dataModel="R3";
              productId = productERP;
           }
              

            // The product lookup is left to the handler's overridable getProduct.
            IPricingProduct product = changeItemHandler.getProduct(productId, dataModel);
            spcItem.setProduct(product);
          }
          changeItemHandler.changeItem(spcDocument, spcItem, item);
          itemsModified.add(spcItem);
        }
      } while (item.nextRow());

      if (!suppressPricing) {
        try {
          spcDocument.pricing();
          // Group processing is ended whether or not pricing fails.
        } catch (ConversionMissingDataException e) {
          appendProtocolLine(e);
        } finally {
          setGroupProcessingEnd(spcDocument);
        }
      }
      // No header is passed, as this request changes only items.
      setMessagesFromProtocol(null, itemsModified);
    }
  }
}
