/*
 * Answers a callback that loads a knowledge base and returns the names of its user-interface
 * designs. The base is found by KB_ID, or by logical system, name and version when KB_ID is absent
 * or 0. The profile selects the design exported in KB_USER_DESIGN, and every design name goes into
 * the KB_DESIGNS table.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/**
 * Exit [CALLBACK] for Retrieving knowledgebase data.
 */
public class GetKnowledgeBase extends SCECommand implements Handler, IGetKnowledgeBase{

  /**
   * Default constructor
   */
  public GetKnowledgeBase() {
  }

  public void init(HandlerContext ctx) {

  }

  public void destroy() {

  }

  public void handleRequest ( ) throws AbapException {

    logging = LoggingServiceFactory.getLoggingHandle(GetKnowledgeBase.class.getName());

    JCoFunction    function = functionCall.getCallDescription();
    JCoParameterList   imports = function.getImportParameterList();
    JCoParameterList   exports = function.getExportParameterList();
    DataBase           db = DataBase.getDataBase();

    String kbLogsys = getImportString(imports, "KB_LOGSYS");
    String kbName = getImportString(imports, "KB_NAME");
    String kbVersion = getImportString(imports, "KB_VERSION");
    String kbProfile = getImportString(imports, "KB_PROFILE");
    Integer kbId = getImportInteger(imports, "KB_ID", false);

    KnowledgeBase knowledgeBase = null;
    // A null or zero KB_ID falls back to the three-part lookup. KB_PROFILE takes no part in
    // finding the base; it is used only to pick the user design.
    if (kbId == null || kbId.intValue() == 0) {
        knowledgeBase = db.createKnowledgeBase(
                    kbLogsys, kbName, kbVersion);
    }
    else {
        knowledgeBase = db.createKnowledgeBase(kbId);
    }

    // The message lists all five inputs, so the caller can see which lookup failed.
    if (knowledgeBase == null) {
      String exc =
        "Knowledgebase not found for: " +
        "KB_LOGSYS" + "=" + kbLogsys  + ", " +
        "KB_NAME"+ "=" + kbName  + ", " +
        "KB_VERSION"+ "=" + kbVersion + ", " +
        "KB_PROFILE"+ "=" + kbProfile+ ", " +
        "KB_ID"+ "=" + kbId;
      logging.errorT(exc);
      throw new AbapException("KNOWLEDGEBASE_NOT_FOUND", exc);
    }


    exports.setValue("KB_USER_DESIGN",
                     knowledgeBase.getUiName(kbProfile));

    logging.debugT("KB_USER_DESIGN=" +
                   knowledgeBase.getUiName(kbProfile));

    JCoTable kbDesigns =
      (JCoTable) exports.getValue("KB_DESIGNS");

    String[] designs = knowledgeBase.getUiNames();
    for (int i = 0; i < designs.length; i++) {
      kbDesigns.appendRow();
      // The column is addressed by index 0, so each design name lands in the table's first field,
      // one row per name.
      kbDesigns.setValue(0, designs[i]);
    }
    logging.debugT("KB_DESIGNS=" + kbDesigns.toXML());

  }  //  handleRequest( )

} // GetKnowledgeBase
