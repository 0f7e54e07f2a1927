/*
 * Serves an RFC that returns an item's initial configuration. handleRequest finds the item through
 * CONFIG_ID with the inherited getConfig, or, when that import is absent, through DOCUMENT_ID and
 * ITEM_ID in the document held by the global session under SPC_SESSION. It then converts the
 * item's initial ext_configuration into the nested EXT_CONFIG export structure with
 * ExternalConfigConverter and sets that structure back on the export list.
 */
package com.sap.spc.document.rfc.util;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.spc.document.ISPCDocument;
import com.sap.spc.document.ISPCItem;
import com.sap.spc.document.rfc.ExternalConfigConverter;
import com.sap.spc.document.rfc.SCECommand;
import com.sap.spe.document.ISession;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

/**
 * Returns the initial configuration of an item in the EXT_CONFIG
 * export structure.
 */
public class GetInitialConfig extends SCECommand implements Handler,
                                                                 IGetInitialConfig 
{
  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  @Override
  public void init(HandlerContext context)
  {
      // nothing
  }

  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  @Override
  public void destroy()
  {

	  // nothing
  }

  // -------------------------------------------------------------------------
  // Calling this method is allowed
  // ---------------------------------------------------------------------
  @Override
  public void handleRequest()
      throws AbapException, HandlerAbortException
  {   
    logging = LoggingServiceFactory.getLoggingHandle(
            GetInitialConfig.class.getName());
    
    JCoFunction function = functionCall.getCallDescription();
    JCoParameterList imports  = function.getImportParameterList();
    JCoParameterList exports = function.getExportParameterList();
	
	// get item from session data
	String document_id = getImportString(imports,
						   "DOCUMENT_ID");
	String item_id = getImportString(imports, "ITEM_ID");
    String config_id = getImportString(imports, "CONFIG_ID");
	
	ISPCItem item = null;
	
	// CONFIG_ID takes precedence; when it is present, DOCUMENT_ID and ITEM_ID are read but appear
	// only in the error text.
	if (config_id == null) 
	{
		// get spc session data
		SessionData sessionData = functionCall.getGlobalSessionData(); 
		// The session object is stored under the SPC_SESSION attribute of the global session data,
		// and without it no document can be looked up, so the call fails with COMMAND_EXCEPTION.
		ISession spcSession = (ISession)sessionData.getAttribute("SPC_SESSION");
		if (spcSession == null) 
		{
			logging.errorT("SPC session missing");
			throw new AbapException ("COMMAND_EXCEPTION","SPC session missing");
		}
		
		// get doc
		ISPCDocument spcDocument = (ISPCDocument)spcSession.getDocument(document_id);
		if (spcDocument == null) {
			String exc = "IDENTIFIED_DATA_NOT_FOUND: DOCUMENT_ID=" + document_id;
			logging.errorT(exc);
			throw new AbapException ("COMMAND_EXCEPTION", exc);
		}
		
		// get item
		item = spcDocument.getSPCItem(item_id);
	} else {
		// If the configuration's item is null or is not an ISPCItem, item stays null, and the
		// check below reports it as not found.
		Config config = getConfig(config_id);
		if (config.getItem() instanceof ISPCItem) {
			item = (ISPCItem)config.getItem();
		}
	}

    //Checking for the existence of the item
	if (item == null) 
	{
		logging.errorT("Item missing: ITEM_ID = " + item_id);
		throw new AbapException ("COMMAND_EXCEPTION", "IDENTIFIED_DATA_NOT_FOUND: ITEM_ID=" + item_id + "DOCUMENT_ID=" + document_id + "CONFIG_ID=" +config_id);
    }
	  		
	// get config
	ext_configuration extConfig = item.getInitialConfiguration();
	  
	// put it in export parameter, if provided
	if (extConfig != null) 
	{
	    // When the item has no initial configuration, nothing is exported and the call returns
	    // normally. The export parameter is a structure whose own EXT_CONFIG field is the
	    // structure the converter fills.
	    JCoStructure extConfigAndItemStr = exports.getStructure(IGetInitialConfig.EXT_CONFIG_P);
		JCoStructure extConfigStr = extConfigAndItemStr.getStructure(IGetInitialConfig.EXT_CONFIG_P);
		// getConfig writes into extConfigStr, which is part of extConfigAndItemStr, so the outer
		// structure carries the result when it is set back on the export list below.
		ExternalConfigConverter.getConfig(extConfig, extConfigStr);
		if (logging.beDebug())
			logging.debugT(IGetInitialConfig.EXT_CONFIG_P + " = " + extConfigStr.toXML());
		// hand back the filled structure
		exports.setValue(IGetInitialConfig.EXT_CONFIG_P, extConfigAndItemStr);
	}
  }
  
}
