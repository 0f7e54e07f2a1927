/*
 * Handles an RFC that removes one assumption, addressed by ASSUMPTION_ID, from the current
 * configuration and exports ASSUMPTION_DELETED as T on success.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Assumption;
import com.sap.sce.front.base.Config;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/** 
 * handler to delete a conflicting assumption of a configuration 
 */
public class DeleteConflictingAssumption extends SCECommand implements Handler, IDeleteConflictingAssumption {

    public void init(HandlerContext context) {
    }

    public void destroy() {
    }

    public void handleRequest() throws AbapException {
        logging = LoggingServiceFactory.getLoggingHandle(DeleteConflictingAssumption.class.getName());

        // get a hold on the function call description
        JCoFunction function = functionCall.getCallDescription();

        // get importing/exporting parameter
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        Config config = getConfig();

        // A missing configuration, a missing ASSUMPTION_ID or an unknown assumption each only log
        // an error and return, leaving ASSUMPTION_DELETED unset and the configuration not flagged
        // as changed.
        if (config == null) {
            logging.errorT("config not found");
            return;
        }

        String sUid = getImportString(imports, "ASSUMPTION_ID");
        if (sUid == null) {
            logging.errorT("Parameter ASSUMPTION_ID missing");
            return;
        }


        // ASSUMPTION_ID must be decimal text; new Integer throws NumberFormatException otherwise.
        Integer Uid = new Integer(sUid);
        int iUid = Uid.intValue();
        Assumption assumption = config.getAssumption(iUid);
        if (assumption == null) {
            logging.errorT("Assumption missing: id = " + iUid);
            return;
        }

        // If remove throws, the error is logged and the method returns before setConfigHasChanged,
        // so the item is not updated either.
        try {
            assumption.remove();
            exports.setValue("ASSUMPTION_DELETED", "T");
        } catch(Exception e) {
            logging.errorT("Could not delete assumption: id = " + assumption.getUid());
            logging.throwing(e);
            return;
        }
        setConfigHasChanged(config);    
        updateItem(config);

    }
}
