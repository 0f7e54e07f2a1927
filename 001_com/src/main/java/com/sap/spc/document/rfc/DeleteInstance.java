/*
 * Handles an RFC that deletes one instance, addressed by INST_ID, from the current configuration
 * and exports SUCCESS as Y or N from the engine's result.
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

public class DeleteInstance extends SCECommand implements Handler, IDeleteInstance {

    public void init(HandlerContext context) {
    }

    public void destroy() {
    }

    public void handleRequest() throws AbapException {
        logging = LoggingServiceFactory.getLoggingHandle(DeleteInstance.class.getName());

        // get a hold on the function call description
        JCoFunction function = functionCall.getCallDescription();

        // get importing/exporting parameters
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        Config config = getConfig();

        // A missing configuration or instance raises COMMAND_EXCEPTION before anything changes.
        if (config == null) {
            String exc = "Configuration not found";
            logging.errorT(exc);
            throw new AbapException("COMMAND_EXCEPTION", exc);
        }

        String id = getImportString(imports, "INST_ID");

        // The instance is looked up by the INST_ID string directly, without parsing it to an
        // integer.
        Instance inst = config.getInstance(id);

        if (inst == null) {
            String exc = "Instance not found: INST_ID=" + id;
            logging.errorT(exc);
            throw new AbapException("COMMAND_EXCEPTION", exc);
        }

        // If deleteInstance throws, the error is logged and SUCCESS stays unset, yet the
        // configuration is still marked changed and its item updated below.
        try {
            boolean result = config.deleteInstance(inst);
            exports.setValue("SUCCESS", result ? "Y" : "N");
            logging.debugT(result ? "Instance deleted" : "Instance not deleted");
        } catch (Exception e) {
            logging.errorT("Could not delete Instance INST_ID=" + id);
            logging.throwing(e);
        }
        setConfigHasChanged(config);    
        updateItem(config);
    
    }
}
