/*
 * RFC handler that reads the EXT_CONFIG import structure, builds an ext_configuration from it and
 * renders it as an XML string. The string is cut into chunks of EXT_CONFIG_XML_ROWSIZE characters,
 * and each chunk is appended as an XML_LINE row of the EXT_CONFIG_XML export table. When no
 * external configuration is supplied, or a conversion step yields null, the handler returns
 * without adding rows. IO and parser configuration failures are logged and rethrown as
 * AbapException keyed by the exception type.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ConvertIdocToXml extends SCECommand
         implements Handler, IConvertIdocToXml {

   /* Summary of Function:
   *
   * this function converts an external configuration into xml lines
   *
   * Import:
   *
   * EXT_CONFIG
   * The external configuration, which should now be transformed into xml
   *
   *
   * Export:
   *
   * EXT_CONFIG_XML
   * The xml-rendering of the external configuration, split into lines of 512 characters
   *
   *
   */
  
  public void init(HandlerContext context) {}
  public void destroy() {}
  
  public void handleRequest() throws AbapException {

    logging = LoggingServiceFactory.getLoggingHandle(ConvertIdocToXml.class.getName());

    final JCoFunction function = functionCall.getCallDescription();

    // Get the call parameters:
    JCoParameterList imports     = function.getImportParameterList();
    JCoParameterList exports = function.getExportParameterList();
    // read external configuration
    ext_configuration extConfig = null;
    JCoStructure extConfigStr  = imports.getStructure("EXT_CONFIG");

    // Conversion only starts when CreateConfig.externalConfigProvided accepts the structure;
    // otherwise extConfig stays null and the method returns early.
    if (CreateConfig.externalConfigProvided(extConfigStr)) {
      extConfig = getExtConfig(extConfigStr);
    }
    if (extConfig == null)
      return;

    // convert to XML
    try {
      DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
      Document doc = fac.newDocumentBuilder().newDocument();

      // The DOM element serves only as a null check; the exported text comes from the separate
      // string rendering below.
      Element xmlConfig = extConfig.cfg_ext_to_xml_element(doc);
      if (xmlConfig == null)
        return;
      // extract line of xml
      String sXmlConfig = extConfig.cfg_ext_to_xml_string();
      if (sXmlConfig == null)
        return;
      JCoTable xmlTable = exports.getTable("EXT_CONFIG_XML");
      int rows;
      // Ceiling division. Example with a row size of 512: length 1100 gives 1100 / 512 = 2 with
      // remainder 76, so 3 rows, while a length of 1024 gives exactly 2. An empty string gives 0
      // rows.
      if (sXmlConfig.length() % EXT_CONFIG_XML_ROWSIZE == 0)
        rows = sXmlConfig.length() / EXT_CONFIG_XML_ROWSIZE;
      else
        rows = sXmlConfig.length() / EXT_CONFIG_XML_ROWSIZE + 1;
      String sValue = null;
      int start, end;
      for (int i = 0; i < rows; i++) {
        start = i * EXT_CONFIG_XML_ROWSIZE;
        end = (i+1) * EXT_CONFIG_XML_ROWSIZE;
        // Only the last row is clamped. Example: row 2 of 1100 characters covers 1024 to 1100,
        // giving 76 characters.
        if (end > sXmlConfig.length())
          end = sXmlConfig.length();
        sValue = sXmlConfig.substring(start, end);
        // appendRow moves the table cursor to the new row, so setValue fills that row.
        xmlTable.appendRow();
        xmlTable.setValue("XML_LINE", sValue);
      }

    } catch(IOException e) {
      logging.errorT("IO_EXCEPTION " + e.toString());
      throw new AbapException("IO_EXCEPTION", e.toString());
    } catch(ParserConfigurationException e) {
      logging.errorT("PARSER_CONFIGURATION_EXCEPTION " + e.toString());
      throw new AbapException("PARSER_CONFIGURATION_EXCEPTION", e.toString());
    }
  }
}
