/*
 * Serves a remote function call that lists the profiles of a knowledge base identified by logical
 * system, name and version. handleRequest checks that all three imports are present, loads the
 * knowledge base through the DataBase singleton, and writes one KB_PROFILES row per profile. Each
 * row carries the profile's root class name and the UI name found at the same index.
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

public class GetProfilesOfKB extends SCECommand implements Handler,IGetProfilesOfKB {
	public void init(HandlerContext functionCall) {}
	
	public void destroy() {}
	
	/**
	 * Handles the RFC request. <br>
	 * Reads the knowledge base key from the import parameters and exports the profiles of that knowledge base.<br>
	 */
	public void handleRequest()  throws AbapException {
		this.logging = LoggingServiceFactory.getLoggingHandle(GetProfilesOfKB.class.getName());
		
		JCoFunction function = this.functionCall.getCallDescription();	
		JCoParameterList imports = function.getImportParameterList();
		JCoParameterList exports = function.getExportParameterList();
		
		String kbLogsys = getImportString(imports,"KB_LOGSYS");
		String kbName = getImportString(imports, "KB_NAME");    		
		String kbVersion =getImportString(imports,"KB_VERSION");
		
		// All three keys are required and are checked in the order logical system, name, version;
		// the first missing one raises PARAMETER_EXCEPTION.
		if (kbLogsys==null) {
			String exc = "Required parameter not found:KB_LOGSYS"; 
			this.logging.errorT(exc);  
			throw new AbapException("PARAMETER_EXCEPTION",exc);
		}
		if (kbName==null)  {
			String exc = "Required parameter not found:KB_NAME"; 
			this.logging.errorT(exc);  
			throw new AbapException("PARAMETER_EXCEPTION",exc);
		}
		
		if (kbVersion==null)  {
			String exc = "Required parameter not found:KB_VERSION"; 
			this.logging.errorT(exc);  
			throw new AbapException("PARAMETER_EXCEPTION",exc);
		}
		
		DataBase db = DataBase.getDataBase();
		KnowledgeBase kb = null;
		
	
		// The knowledge base is looked up from the three key strings exactly as received.
		kb = db.createKnowledgeBase(kbLogsys,kbName,kbVersion);
		// Profiles and UI names are read as parallel arrays, so row j pairs profiles[j] with
		// uinames[j].
		String profiles[] = kb.getProfiles();
		String uinames[] = kb.getUiNames();

		JCoTable kbProfilesTable = exports.getTable("KB_PROFILES");    		
 		
 		// An empty profile array leaves KB_PROFILES with no rows.
 		for (int j=0; j < profiles.length; j++){
			kbProfilesTable.appendRow();
    		kbProfilesTable.setValue("KB_PROFILE", profiles[j]);    		
    		// The root class name is looked up separately for each profile name.
    		kbProfilesTable.setValue("ROOT_INSTANCE_NAME", kb.getRootClassNameOfProfile(profiles[j]));    		    		 		    		
    		kbProfilesTable.setValue("UINAME", uinames[j]);    		    		 		    		
    	}    			    		

		logging.debugT("KB_PROFILES="+kbProfilesTable.toXML());

	}

    
}
