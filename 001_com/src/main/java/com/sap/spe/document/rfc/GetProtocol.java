/*
 * Collects protocol messages of a document into ET_PROTOCOL. After the document is resolved, its
 * own messages are added when IV_FOR_DOCUMENT is set, and every item's messages when IV_ALL_ITEMS
 * is set. The messages of each id in IT_ITEM_ID follow. All three sources pass the same export
 * table to setMessages in that order, so an item both covered by the flag and listed explicitly is
 * passed twice.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.JcoUtils;
import com.sap.spe.document.IDocument;
import com.sap.spe.document.IItem;

/**
 * RFC-module for getting the complete protocol for an entire document or
 * for the items.
 *
 */
public class GetProtocol extends DocHandlerAdapter
{

  private static final String IV_DOCUMENT_ID = "IV_DOCUMENT_ID";
  private static final String IT_ITEM_ID     = "IT_ITEM_ID";
  private static final String IV_FOR_DOCUMENT = "IV_FOR_DOCUMENT";
  private static final String IV_ALL_ITEMS    = "IV_ALL_ITEMS";
  
  private static final String ET_PROTOCOL     = "ET_PROTOCOL";

  private static final String NULL_GUID = "00000000000000000000000000000000";

  /**
   * Fills the protocol table with the messages of the document and the requested items.
   */
  public void handleDocRequest()
  {
    String  documentId = getImportString(IV_DOCUMENT_ID);
    JCoTable items     = getImportTable  (IT_ITEM_ID);
    boolean forDocument = getImportBoolean( IV_FOR_DOCUMENT );
    boolean allItems    = getImportBoolean( IV_ALL_ITEMS    );
    
    IDocument spcDocument = session.getDocument(documentId);

    if (spcDocument == null)
    {
      appendProtocolLine(DocHandlerAdapter.MESSAGE_DOCUMENT_NOT_EXISTING,
                         new Object[] { documentId });
      return;
    }
    JCoTable prot = getExportTable(ET_PROTOCOL);
    
    if( forDocument )
    {
      // Document-level messages are tagged with NULL_GUID where item messages carry their item id.
      JcoUtils.setMessages( prot, spcDocument.getProtocol(), NULL_GUID );
    }

    if( allItems )
    {
      IItem[] spcItems = spcDocument.getItems();
      for ( int i = 0; i < spcItems.length; i++ )
      {
        JcoUtils.setMessages( prot, spcItems[i].getProtocol(), spcItems[i].getId() );
      }
    }

    for ( int i = 0; i < items.getNumRows(); i++)
    {
      items.setRow(i);
      String itemId = items.getString(0);
      IItem spcItem = spcDocument.getItem( itemId );
      // An unknown id adds a protocol line and is skipped; the remaining ids are still processed.
      if( spcItem == null )
      {
        appendProtocolLine( DocHandlerAdapter.MESSAGE_ITEM_NOT_EXISTING,
                            new Object[] {itemId} );
      }
      else
      {
        JcoUtils.setMessages( prot, spcItem.getProtocol(), itemId );
      }
    }
  }

}
