package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

public class ConvertXmlToIdoc extends SCECommand
         implements Handler, IConvertXmlToIdoc {

   /* Summary of Function:
   *
   * this function converts xml lines into an external configuration
   *
   * Import:
   *
   * EXT_CONFIG_XML
   * The xml-rendering of the external configuration
   *
   *
   * Export:
   *
   * EXT_CONFIG
   * The external configuration read from the xml
   *
   *
   */
  
  public void init(HandlerContext context) {}
  public void destroy() {}
  
  public void handleRequest() throws AbapException {

    logging = LoggingServiceFactory.getLoggingHandle(ConvertXmlToIdoc.class.getName());

    final JCoFunction function = functionCall.getCallDescription();

    // Get the call parameters:
    JCoParameterList imports     = function.getImportParameterList();
    JCoParameterList exports = function.getExportParameterList();

    // Get xml for external config representation
    JCoTable xmlTable = imports.getTable("EXT_CONFIG_XML");
    if (xmlTable == null)
      return;
    if (xmlTable.getNumRows() == 0)
      return;
    // convert external configuration

    String xmlConfigString = "";
    String line = null;

    // Lines are joined with no separator, matching the fixed-width split done when exporting, so
    // line breaks must not be added here.
    for (int i = 0; i < xmlTable.getNumRows(); i++) {
      xmlTable.setRow(i);
      line = xmlTable.getString("XML_LINE");
      xmlConfigString = xmlConfigString + line;
    }

    ext_configuration extConfig = null;
    // Rows that are all empty give an empty string; the call then returns without exporting
    // anything.
    if (xmlConfigString.isEmpty())
      return;
    try {
      extConfig = c_ext_cfg_imp.cfg_ext_read_data_from_string(xmlConfigString);
    } catch (Exception e) {
      String errorStr = "Exception occured while creating external configuration";
      logging.errorT(errorStr);
      logging.throwing(e);
      // The parse error is logged in full but the caller gets only the generic message under
      // COMMAND_EXCEPTION.
      throw new AbapException("COMMAND_EXCEPTION", errorStr);
    }
    if (extConfig == null)
      return;
    // extract external configuration parameters
    JCoStructure extConfigStr  = exports.getStructure("EXT_CONFIG");
    // The converter fills the export structure, which is then set back as the EXT_CONFIG value.
    ExternalConfigConverter.getConfig(extConfig, extConfigStr);
    // export generated external configuration
    exports.setValue("EXT_CONFIG", extConfigStr);
  }
}
