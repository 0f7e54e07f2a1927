/*
 * Handles an RFC that adds a child instance under an existing instance of the current
 * configuration at a given decomposition position, and exports the new instance's uid as INST_ID.
 * The configuration comes from getConfig; afterwards it is flagged as changed and its item is
 * updated.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/** 
 * handler to create a new sub instance for a given parent instance and a decomposition position 
 */
public class CreateInstance extends SCECommand implements Handler, ICreateInstance {

    public void init(HandlerContext context) {
    }

    public void destroy() {
    }

    public void handleRequest() throws AbapException {

        logging = LoggingServiceFactory.getLoggingHandle(CreateInstance.class.getName());

        // get a hold on the function call description
        JCoFunction function = functionCall.getCallDescription();

        // get importing/exporting parameter
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        Config config = getConfig();

        // Without a configuration the handler only logs and returns, exporting nothing and raising
        // no exception.
        if (config == null) {
            logging.errorT("configuration == null");
            return;
        }

        String sUid = getImportString(imports, "PARENT_INST_ID");
        String sDecompId = getImportString(imports, "DECOMP_POS_NR");

        // PARENT_INST_ID must hold a decimal uid; Integer.parseInt throws NumberFormatException
        // for null or non-numeric text.
        Instance parent = config.getInstance(Integer.parseInt(sUid));
        Instance child = config.createInstance(parent, sDecompId);

        // When the engine creates no child, INST_ID is exported as an empty string rather than
        // left unset.
        if (child == null)
            exports.setValue("INST_ID", "");
        else
            exports.setValue("INST_ID", Integer.toString(child.getUid()));

        setConfigHasChanged(config);    
        updateItem(config);
    }
}
