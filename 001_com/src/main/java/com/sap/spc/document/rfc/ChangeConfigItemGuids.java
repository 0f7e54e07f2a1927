/*
 * Remote-call handler that gives new IDs to the items bound to instances of one item's
 * configuration. It reads the document and item IDs plus a table that pairs instance IDs with
 * GUIDs. It finds the item through the session stored under SPC_SESSION. If that item has a
 * configuration, it sets each row's GUID as the ID of the item bound to that row's instance. Every
 * INST_ID is parsed before any item changes, so a non-numeric row aborts the call with nothing
 * renamed.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.document.ISession;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

public class ChangeConfigItemGuids extends SCECommand implements Handler, IChangeConfigItemGuids {





  public void handleRequest() throws AbapException, HandlerAbortException {
    logging = LoggingServiceFactory.getLoggingHandle(ChangeConfigItemGuids.class.getName());
    JCoFunction jcoFunction = functionCall.getCallDescription();
    JCoParameterList importParams = jcoFunction.getImportParameterList();


    String documentId = getImportString(importParams, "DOCUMENT_ID");
    String itemId = getImportString(importParams, "ITEM_ID");
    JCoTable itemGuidsInstIds = importParams.getTable("INST_IDS_ITEM_GUIDS");


    SessionData sessionData = functionCall.getGlobalSessionData();

    ISession spcSession = (ISession)sessionData.getAttribute("SPC_SESSION");




    if(spcSession == null ) {
        logging.errorT("SPC session missing");
        throw new AbapException("COMMAND_EXCEPTION", "SPC session missing");
    }

    ISPCDocument spcDocument = (ISPCDocument) spcSession.getDocument(documentId);




    if(spcDocument == null){
      String exc = "IDENTIFIED_DATA_NOT_FOUND: DOCUMENT_ID=" + documentId;
      logging.errorT(exc);
      throw new AbapException("COMMAND_EXCEPTION", exc);
    }

    ISPCItem item = spcDocument.getSPCItem(itemId);




    if(item == null){
      logging.errorT("Item missing: ITEM_ID = " + itemId);
      throw new AbapException("COMMAND_EXCEPTION", "IDENTIFIED_DATA_NOT_FOUND: ITEM_ID=" + itemId +
                              "DOCUMENT_ID=" + documentId);
    }

    Config config = item.getConfig();
    // An item without a configuration ends the call normally; the table is ignored and no error is
    // reported.
    if(config == null){
      return;
    }

    // now process the item guid table
    int numRows = itemGuidsInstIds.getNumRows();
    int[] instIdsInt= new int[numRows];
    try{
      // Example: rows with INST_ID "3" and "x" fail on the second row with PARAMETER_EXCEPTION
      // before any setId call runs.
      for (int i=0; i<numRows; i++){
        itemGuidsInstIds.setRow(i);
        instIdsInt[i] = Integer.parseInt(itemGuidsInstIds.getString("INST_ID"));



      }
    }catch(NumberFormatException nfe){
      String exc = "INST_ID has to be numerical";
      logging.errorT(exc);
      throw new AbapException("PARAMETER_EXCEPTION", exc);
    }


    for(int i=0; i<numRows; i++){
      Instance inst = config.getInstance(instIdsInt[i]);
      ISPCItem configItem;
      // A row whose instance is not found, or whose instance has no item, is skipped without
      // error.
      if(inst != null){
        configItem = (ISPCItem)inst.getItem();
        if(configItem != null){
          // The cursor must be moved back to row i because the parsing loop left it on the last
          // row.
          itemGuidsInstIds.setRow(i);
          logging.debugT("Changing " + configItem.getId() + " to " + itemGuidsInstIds.getString("GUID"));
          configItem.setId(itemGuidsInstIds.getString("GUID"));



        }
      }
    }




  }



  public void init(HandlerContext context) throws HandlerAbortException {
  }



  public void destroy() {
  }

}
