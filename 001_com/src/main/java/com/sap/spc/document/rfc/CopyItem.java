package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spe.document.ISession;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

/**
 * Command which copies an item from one document to another
 */
public class CopyItem extends SCECommand
         implements Handler, ICopyItem {

  public void init(HandlerContext context) {}
  public void destroy() {}

  /**
   *<pre>
   *
   * PARAMETERS
   *
   * SOURCE_DOCUMENT_ID
   * The document containing the item to be copied
   *
   * SOURCE_ITEM_ID
   * The item to be copied
   *
   * TARGET_DOCUMENT_ID
   * The document id the item is copied into.
   *
   * REVERT_CONFIG (optional, default false)
   * Flag passed on to the item copy.
   *
   * TARGET_ITEM_ID
   * The item which is generated in the target document.
   *
   *
   *</pre>
   */
  public void handleRequest() throws AbapException {

    logging = LoggingServiceFactory.getLoggingHandle(CopyItem.class.getName());

    final JCoFunction function = functionCall.getCallDescription();

    SessionData sessionData = functionCall.getGlobalSessionData();
    // The SPC session is read without a null check, so a call without a session fails with a
    // NullPointerException at the first document lookup.
    ISession spcSession = (ISession) sessionData.getAttribute("SPC_SESSION");

    // Get the call parameters:
    JCoParameterList imports     = function.getImportParameterList();
    JCoParameterList exports = function.getExportParameterList();

    String sourceDocumentId = getImportString(imports, "SOURCE_DOCUMENT_ID");
    String sourceItemId = getImportString(imports, "SOURCE_ITEM_ID");
    String targetDocumentId = getImportString(imports, "TARGET_DOCUMENT_ID");
    // REVERT_CONFIG defaults to false when it is not supplied.
    boolean revertConfig = getBoolean(imports, "REVERT_CONFIG", false);

    //get source document
    ISPCDocument spcDocument = (ISPCDocument)
              spcSession.getDocument(sourceDocumentId);

    // Source document, source item and target document are each checked before copying, so the
    // caller learns which ID was not found.
    if (spcDocument == null) {
       String exc = "IDENTIFIED_DATA_NOT_FOUND: "
		+ "SOURCE_DOCUMENT_ID=" + sourceDocumentId;
       logging.errorT(exc);
       throw new AbapException("EXCEPTION_DOCUMENT_NULL",
		 exc);
    }

    //get source item
    ISPCItem spcItem = spcDocument.getSPCItem(sourceItemId);
    if (spcItem == null){
       String exc = "IDENTIFIED_DATA_NOT_FOUND: "
		+ "SOURCE_ITEM_ID = " + sourceItemId ;
       logging.errorT(exc);
       throw new AbapException(
            "EXCEPTION_ITEM_NULL", exc);
  }

    //get target document
    ISPCDocument spcTargetDocument = (ISPCDocument)
              spcSession.getDocument(targetDocumentId);

    if (spcTargetDocument == null) {
       String exc = "IDENTIFIED_DATA_NOT_FOUND: " +
		" TARGET_DOCUMENT_ID=" + targetDocumentId;
       logging.errorT(exc);
       throw new AbapException("EXCEPTION_DOCUMENT_NULL", exc);
    }

    //copy item to target document
    try {
      // The copy receives null as its third argument; only the new item's ID is exported to the
      // caller.
      ISPCItem result = spcItem.copyItem(spcTargetDocument, revertConfig, null);
      exports.setValue("TARGET_ITEM_ID", result.getId());
    }
    catch (Exception e){
      String exc = e.toString();
      logging.errorT(exc);
      throw new AbapException("COMMAND_EXCEPTION", exc);
    }
  }
}
