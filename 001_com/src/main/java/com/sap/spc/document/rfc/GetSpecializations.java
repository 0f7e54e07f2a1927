/*
 * Serves a remote function call that exports the type hierarchy below an instance as a flat table
 * with parent links. handleRequest resolves the configuration and the instance named by INST_ID,
 * then _getSpecs walks the instance's sub types depth-first. Each SPECIALIZATIONS row holds a
 * type's uid and its parent's uid, from which the tree can be rebuilt.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sxe.sys.language;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/**
 * GetSpecializations handler class behalf of IGetSpecializations
*/
public class GetSpecializations extends SCECommand implements Handler,IGetSpecializations {
	public void init(HandlerContext functionCall) {}
	
	public void destroy() {}
		
	/**
	 * Writes rows in preorder: a type's row comes before its sub types' rows, and pId is the
	 * parent's uid. Example: type A (uid 5) with sub type B (uid 7), called with pId -1, yields
	 * row A with SPEC_PID "-1", then row B with SPEC_PID "5".
	 */
	private void _getSpecs(InstanceType[] types,int pId, JCoTable specializations,language lang) {
		String sublocation="_getSpecs(...)";
		logging.entering(sublocation);
		for (int i=0;i<types.length;i++) {
			InstanceType type=types[i];
			specializations.appendRow();
			// lastRow keeps the cursor on the row just appended before its fields are set.
			specializations.lastRow();
			specializations.setValue("SPEC_NAME",type.getName());
			specializations.setValue("SPEC_LNAME",type.getLangDepName(lang));
			// Uids are exported as decimal strings built by concatenation with "".
			specializations.setValue("SPEC_ID",""+type.getUid());
			specializations.setValue("SPEC_PID",""+pId);
			InstanceType[] types1=type.getSubTypes();
			// Recursion ends at types without sub types, so its depth equals the depth of the
			// hierarchy.
			if (types1.length>0) {
				_getSpecs(types1,type.getUid(),specializations,lang);
			}
		};
		logging.exiting(sublocation);	
	}
	
	/**
	 * Handles the RFC request. <br>
	 * Exports the specializations of the instance given by INST_ID, recursively over all sub types.<br>
	 */
	public void handleRequest()  throws AbapException {
		this.logging = LoggingServiceFactory.getLoggingHandle(GetSpecializations.class.getName());
		JCoFunction function = this.functionCall.getCallDescription();	
		JCoParameterList imports = function.getImportParameterList();
		JCoParameterList exports = function.getExportParameterList();
		Config config=getConfig();
		if (config==null) {
			String configId=getImportString(imports,"CONFIG_ID");
			String exc = "Configuration not found: CONFIG_ID = " +  configId;
			logging.errorT(exc);     
			throw new AbapException("EXCEPTION_CONFIG_NULL",exc);
		}
		String sUid=getImportString(imports,"INST_ID");
		// INST_ID is parsed as a decimal int; an unknown uid yields null and raises
		// COMMAND_EXCEPTION.
		Instance inst=config.getInstance(Integer.parseInt(sUid));
		if (inst==null) {
			String exc = "Instance missing INST_ID=" +  sUid;
			logging.errorT(exc);   
			throw new AbapException("COMMAND_EXCEPTION",exc);
		}
		InstanceType[] types=inst.getSubTypes();
		JCoTable specializations=exports.getTable("SPECIALIZATIONS");
		// The parent id -1 marks the top-level sub types of the instance.
		_getSpecs(types,-1,specializations,config.getSession().getLanguage());
		exports.setValue("SPECIALIZATIONS",specializations);
		logging.debugT("SPECIALIZATIONS=" + specializations.toXML());
	}


}
