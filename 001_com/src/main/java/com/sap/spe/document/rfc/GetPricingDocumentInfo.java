/*
 * Answers a pricing-information request for one document. The document is looked up by the
 * imported id, and its currency and gross, net and tax totals go into the header export structure.
 * When a pricing document exists, its freight and subtotals are added there as well. One item row
 * is then written per selected item: every item when the imported id table is empty, otherwise
 * only the listed ids that resolve. setItemReturnValues fills each row, and the two private
 * helpers copy maps into nested JCo tables. An unknown document ends the request with a protocol
 * line before any export is touched.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;
import com.sap.spe.document.rfc.structure.PRICING_ITEM_RETURN;
import com.sap.spe.pricing.transactiondata.IPricingDocument;
import com.sap.spe.pricing.transactiondata.IPricingItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Retrieves pricing information for entire document or items.
 *
 */
public class GetPricingDocumentInfo extends DocHandlerAdapter
                                    implements PRICING_ITEM_RETURN
{
  
  /**
   * Import parameter names; they must match the parameter names of the called function's
   * interface.
   */
  private static final String IV_DOCUMENT_ID = "IV_DOCUMENT_ID";
  private static final String IT_ITEM_ID     = "IT_ITEM_ID";

  /**
   * Export parameter names: the ES_ name is read as a structure and the ET_ name as a table.
   */
  private static final String ES_HEAD_RET    = "ES_HEAD_RET";
  private static final String ET_ITEM_RET    = "ET_ITEM_RET";


  /**
   * Retrieves pricing information for entire document or items.
   * @see com.sap.spe.document.rfc.DocHandlerAdapter#handleDocRequest()
   */
  public void handleDocRequest()
  {
    String  documentId = getImportString(IV_DOCUMENT_ID);
    JCoTable items      = getImportTable(IT_ITEM_ID);

    // The session is inherited from DocHandlerAdapter and resolves the document by its id.
    IDocument spcDocument = session.getDocument(documentId);

    if (spcDocument == null)
    {
      appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING,
                         new Object[] {documentId});
      return;
    }

    JCoStructure headerReturn = getExportStructure(ES_HEAD_RET);
    JCoTable itemReturn = getExportTable(ET_ITEM_RET);


    // These header values come from the document itself, so they are written whether or not a
    // pricing document exists.
    headerReturn.setValue("DOCUMENT_CURRENCY_UNIT", spcDocument.getDocumentCurrency().getUnitName());
    headerReturn.setValue("GROSS_VALUE",            spcDocument.getGrossValue()     .getValue()    );
    headerReturn.setValue("NET_VALUE",              spcDocument.getNetValue()       .getValue()    );
    headerReturn.setValue("TAX_VALUE",              spcDocument.getTaxValue()       .getValue()    );

    IPricingDocument pricingDocument = spcDocument.getPricingDocument();
    // Freight, the freightless net value and subtotals exist only on the pricing document; without
    // one, those header fields keep their initial values.
    if (pricingDocument != null)
    {
      headerReturn     .setValue("FREIGHT",                pricingDocument.getFreight()               .getValue()     );
      headerReturn     .setValue("NET_VALUE_FREIGHTLESS",  pricingDocument.getNetValueWithoutFreight().getValue()     );

      setExportCurrencyValues (headerReturn      .getTable("SUBTOTAL"), pricingDocument.getSubtotals(), "FLAG", "VALUE");
    }

    
    IItem[] spcItems;
    
    // An empty item-id table means "all items of the document".
    if ( items.getNumRows() == 0 )
    {
      spcItems = spcDocument.getItems();
    }
    else
    {
      // only the requested items are returned
      List itemList = new ArrayList();
      // Column 0 of each row is read as an item id. Duplicates are not removed, so an id listed
      // twice yields two rows. Example: ids A, X and B with X unknown give itemList [A, B], one
      // protocol line for X and two exported rows.
      for ( int i = 0; i < items.getNumRows(); i++ )
      {
        items.setRow(i);
        String itemID = items.getString(0);
        IItem item = spcDocument.getItem( itemID );
        if( item == null )
        {
          appendProtocolLine( DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING,
                              new String[] {itemID} );
        }
        else
        {
          itemList.add( item );
        }
      }

      // A presized typed array makes toArray return an IItem[]; the cast is needed because the
      // list is raw.
      spcItems = new IItem[ itemList.size() ];
      spcItems = (IItem[]) itemList.toArray( spcItems );
      
    }

    // All rows are appended at once and then addressed with setRow(i) from index 0, so the rows
    // written line up with spcItems only when the table starts empty.
    itemReturn.appendRows( spcItems.length );
    
    for (int i = 0; i < spcItems.length; i++)
    {
      itemReturn.setRow(i);
      setItemReturnValues(itemReturn, spcDocument, spcItems[i]);
    }
  }


  /**
   * Retrieve pricing data from pricing item.
   * @param itemReturn record to be filled with the item data
   * @param spcDocument document the item belongs to
   * @param spcItem Item retrieved from SCE API
   */
  static void setItemReturnValues(JCoRecord itemReturn, IDocument spcDocument, IItem spcItem)
  {

    // Item rows carry the document's currency unit, since items have no unit of their own here.
    // The method is static and package-visible, so it depends only on its arguments.
    itemReturn.setValue("DOCUMENT_CURRENCY_UNIT", spcDocument.getDocumentCurrency().getUnitName());
    itemReturn.setValue("ITEM_ID",                spcItem.getId()                     );
    itemReturn.setValue("GROSS_VALUE",            spcItem.getGrossValue().getValue()  );
   itemReturn.setValue("NET_VALUE",               spcItem.getNetValue()  .getValue()  );
    itemReturn.setValue("TAX_VALUE",              spcItem.getTaxValue()  .getValue()  );

    // Without a pricing item, only the id and the three totals are filled. Freight, prices,
    // discounts and the nested tables keep their initial values.
    IPricingItem pricingItem = spcItem.getPricingItem();
    
    if (pricingItem == null)
    {
      return;
    }
    
    itemReturn.setValue("FREIGHT",                pricingItem.getFreight().getValue());
    itemReturn.setValue("NET_VALUE_FREIGHTLESS",  pricingItem.getNetValueWithoutFreight().getValue());
    itemReturn.setValue("NET_PRICE",              pricingItem.getNetPrice().getValue()    );
    
    if (pricingItem != null)
    {
      // The amount and the unit name of the per-pricing-unit net price go into two separate
      // fields.
      itemReturn.setValue("NET_PRICE_PR_UNIT_VALUE", pricingItem.getNetPricePricingUnit().getValue()    );
      itemReturn.setValue("NET_PRICE_PR_UNIT_NAME", pricingItem.getNetPricePricingUnit().getUnitName()    );
    }
   
    itemReturn.setValue("CASH_DISCOUNT_VALUE",    pricingItem.getCashDiscount()     .getValue());
    itemReturn.setValue("CASH_DISCOUNT_BASIS",    pricingItem.getCashDiscountBasis().getValue());

    if (pricingItem != null)
    {
      setExportCurrencyValues(itemReturn.getTable("SUBTOTAL"),
                              pricingItem.getSubtotals(),
                              "FLAG", "VALUE");
      
      // Accumulated values per condition purpose are keyed into DESTINATION, using the same
      // map-to-table copy as the subtotals.
      setExportCurrencyValues(itemReturn.getTable("COND_FUNCTION"), 
                              pricingItem.getAccumulatedValuesForConditionsWithPurpose(),
                              "DESTINATION", "VALUE");
  
      // Dynamic return values are plain string pairs, so they use the string variant of the copy.
      setExportDynamicReturnValues(itemReturn.getTable("DYNAMIC_RETURN"),
                                   pricingItem.getDynamicReturnValues(),
                                   "ATTR_NAME",
                                   "ATTR_VALUE");
    }
  }


  /**
   * Translates ICurrencyValue hash values to a SAP table
   */
  private static void setExportCurrencyValues(JCoTable subtotals,
                                              Map     subtotalValues,
                                              String  keyName,
                                              String  valueName)
  {
    // A null map leaves the table untouched; it is not cleared.
    if (subtotalValues == null)
    {
      return;
    }
    // Clearing before appending makes the row count equal the map size. Example: 2 entries give
    // rows 0 and 1, in the map's iteration order.
    subtotals.clear();
    subtotals.appendRows(subtotalValues.size());

    int i = 0;
    for (Iterator iter = subtotalValues.entrySet().iterator(); iter.hasNext();)
    {
      Map.Entry entry = (Map.Entry) iter.next();
      subtotals.setRow(i++);
      // Keys must be Strings and values ICurrencyValue, or the casts throw ClassCastException.
      subtotals.setValue(keyName,   (String) entry.getKey());
 
      subtotals.setValue(valueName, ((ICurrencyValue)entry.getValue()).getValue());
    }
  }


  /**
   * Translates Strings from a Maps to a container
   */
  private static void setExportDynamicReturnValues(JCoTable dynamicReturnContainer,
                                                                   Map     dynamicReturnObjects,
                                                                   String  keyName,
                                                                   String  valueName)
  {
    // A null map leaves the container untouched; otherwise it is rebuilt with one row per entry.
    if (dynamicReturnObjects == null)
    {
      return;
    }

    dynamicReturnContainer.clear();
    dynamicReturnContainer.appendRows(dynamicReturnObjects.size());

    int i = 0;
    for (Iterator iter = dynamicReturnObjects.entrySet().iterator(); iter.hasNext();)
    {
      Map.Entry entry = (Map.Entry) iter.next();
      dynamicReturnContainer.setRow(i++);
      dynamicReturnContainer.setValue(keyName,   (String) entry.getKey());
      // Both key and value must be Strings, or the cast throws ClassCastException.
      dynamicReturnContainer.setValue(valueName, (String) entry.getValue());
    }
  }
}
