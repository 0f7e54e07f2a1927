/*
 * Fills the CSTIC_GROUPS export table with the language-dependent name of each characteristic
 * group of one instance and two T/F flags for each group. A missing configuration, or an INST_ID
 * that cannot be resolved to an instance, ends in an AbapException before any rows are written.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

public class GetCsticGroups extends SCECommand implements Handler, IGetCsticGroups {

    public void init(HandlerContext context) {
        // NOT IMPLEMENTED YET
    }


    public void destroy() {
        // NOT IMPLEMENTED YET
    }


    /**
     * GetCsticGroups handler.
     */
    public void handleRequest() throws AbapException {

        // Get the logging handle for this handler.
		logging = LoggingServiceFactory.getLoggingHandle(GetCsticGroups.class.getName());

        // Get the function and the import and export parameters.
        JCoFunction function = functionCall.getCallDescription();
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        // Get the configuration.
        Config config = getConfig();
        if (config== null) {
        	// The message reads CONFIG_ID straight from the imports, so it shows the requested id.
        	final String exc = "Configuration not found for CONFIG_ID="+imports.getString("CONFIG_ID");
        	logging.errorT(exc);
            throw new AbapException("EXCEPTION_CONFIG_NULL", exc);
        }
        
        // Get instance.
        String sUid = imports.getString("INST_ID");
        // INST_ID is required here: a missing, non-numeric or unknown value is reported as not found.
        Instance inst = null;
        try {
            inst = config.getInstance(Integer.parseInt(sUid));
        } catch (NumberFormatException e) {
            inst = null;
        }
        if (inst == null) {
        	final String exc = "Instance not found for INST_ID="+sUid;
        	logging.errorT(exc);
            throw new AbapException("COMMAND_EXCEPTION", exc);
        }
 
        // Get cstic groups.
        String[] groups = inst.getCsticGroupsLangDepNames();
        JCoTable groupTable = exports.getTable("CSTIC_GROUPS");
        for (int i = 0; i < groups.length; i++) {
	        groupTable.appendRow();
	        groupTable.setValue("GROUP_NAME", groups[i]);
	        // The flags use opposite senses: GROUP_CONSISTENT is "F" when the group conflicts, and
	        // GROUP_REQUIRED is "T" when it is incomplete. For example, a conflicting but complete
	        // group gives GROUP_CONSISTENT "F" and GROUP_REQUIRED "F".
	        String groupConsistent = (inst.isGroupConflictingWithLangDepGroup(groups[i]) ? "F" : "T");
	        groupTable.setValue("GROUP_CONSISTENT", groupConsistent);
	        String groupRequired = (inst.isGroupIncompleteWithLangDepGroupName(groups[i]) ? "T" : "F");
	        groupTable.setValue("GROUP_REQUIRED", groupRequired);
        }
        logging.debugT("CSTIC_GROUPS="+groupTable.toXML());
        // The filled table is written back into the export list.
        exports.setValue("CSTIC_GROUPS", groupTable);
    }
    
} // GetCsticGroups
