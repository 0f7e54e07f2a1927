/*
 * Handles an RFC that closes and removes stored configurations from the Hashtable kept in the
 * global session data under com.sap.spc-CONFIG_TABLE, keyed by configuration id. With no
 * CONFIG_IDS import field, or an empty CONFIG_IDS table, every configuration is closed and the
 * table cleared. Otherwise only the listed ids are closed and removed. Each configuration is
 * closed before it leaves the table.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.session.SessionData;

import java.util.Hashtable;

 public class DeleteConfigs extends SCECommand
    implements IDeleteConfigs,  Handler
 {

    public void handleRequest() throws AbapException, HandlerAbortException {
        logging = LoggingServiceFactory.getLoggingHandle(DeleteConfigs.class.getName());

        // get a hold on the function call description
        JCoFunction function = functionCall.getCallDescription();

        // get importing parameter
        JCoParameterList imports = function.getImportParameterList();

        // get session data
        SessionData sessionData = functionCall.getGlobalSessionData();

        @SuppressWarnings("unchecked")
        Hashtable<String, Config> configs = (Hashtable<String, Config>)sessionData.getAttribute("com.sap.spc-CONFIG_TABLE");

        // A session that never stored a configuration has no table, and the call then ends with
        // nothing deleted and no error.
        if (configs == null) {
            logging.debugT("No configuration there to be deleted");
            return;
        } else {

            // hasField checks the function's metadata, so a function interface without CONFIG_IDS
            // always gets the delete-all behaviour.
            if (!imports.getMetaData().hasField("CONFIG_IDS")) {
                // Clearing all entries calls close() on the configs first, like single
                // deletes.
                for (Config c : configs.values()) c.close();
                configs.clear(); // delete all configs from the internal configuration table...
                logging.debugT("Deleted all entries from table com.sap.spc-CONFIG_TABLE");
                return; // ..., and quit
            }

            JCoTable configIdsTable = imports.getTable("CONFIG_IDS");
            if (configIdsTable.getNumRows() == 0) {
                for (Config c : configs.values()) c.close();
                configs.clear(); // delete all configs from the internal configuration table...
                logging.debugT("Deleted all entries from table com.sap.spc-CONFIG_TABLE");
                return; // ..., and quit
            }

            // Ids are handled row by row; an unknown id, including one already removed by an
            // earlier row, is logged and skipped, e.g. ids 7, 9, 7 with only 7 stored close 7 once
            // and log two misses.
            for (int i = 0; i < configIdsTable.getNumRows(); i++) {
                configIdsTable.setRow(i);
                String configId = configIdsTable.getString("CONFIG_ID");
                Config config = configs.get(configId);
                if (config == null) {
                    logging.debugT("Config with id "+configId+" not found!");
                } else {
                    config.close();
                    configs.remove(configId);
                    logging.debugT("Config with id "+configId+" deleted");
                }
            }
        }
    }

    public void init(HandlerContext context) throws HandlerAbortException {
    }

    public void destroy() {
    }

 }
