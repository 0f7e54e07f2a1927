/*
 * Wraps two remote function calls over SAP JCo that read and delete pricing condition entries
 * through the destination named SPACE. Each public method looks up the destination and fetches the
 * function module from that destination's repository. It then fills any import parameters and
 * executes the module. JCo failures are logged at fatal severity and rethrown as
 * exc_database_error, so a caller gets either a result or that exception. The class holds no state
 * beyond its static logging handle, so its calls need no particular order.
 */
package com.sap.sxe.db.imp.rfc;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.sys.exc.exc_database_error;

import java.util.ArrayList;

public class IPRFCCall {
    
    private static final ILoggingHandle logging =
        LoggingServiceFactory.getLoggingHandle(IPRFCCall.class.getName());

    // business methods
    // looks up a function module by its name
    private JCoFunction getFunction(JCoDestination destination, String name) {
        JCoFunction function = null;
        try {
            JCoRepository repository = destination.getRepository();
            // The repository hands out a new function object on each call, so its parameters start
            // empty every time.
            function = repository.getFunction(name);
        } catch (JCoException ex) {
            logging.traceThrowableT(logging.getSeverityFatal(),
                                    "Database connection could not be set up: Function module could not be found",
                                    ex);
            throw new exc_database_error(ex);
        }

        return function;
    }

    private JCoDestination getJCoDestination() {
        JCoDestination destination = null;
        try {
            // If the lookup fails, the call ends with exc_database_error; there is no fallback
            // destination.
            destination = JCoDestinationManager.getDestination("SPACE");
        } catch (JCoException ex) {
            logging.traceThrowableT(logging.getSeverityFatal(),
                                    "Database connection could not be set up: Destination SPACE could not be found",
                                    ex);
            throw new exc_database_error(ex);
        }
        return destination;
    }

    public JCoTable readConditionDelta() {
        JCoTable itemsTable = null;
        JCoDestination destination = getJCoDestination();
        JCoFunction extractData =
            getFunction(destination, "Z_YCDP_READ_CACHE_PRC_COND");
        try {
            // No import parameters are set; the pricing data comes back in the EX_PRICING_DATA
            // export table.
            extractData.execute(destination);
            System.err.println("Excute Z_YCDP_READ_CACHE_PRC_COND RFC Successfully!!!!!");
            JCoParameterList exportParameters =
                extractData.getExportParameterList();
            itemsTable = exportParameters.getTable("EX_PRICING_DATA");
        } catch (JCoException ex) {
            logging.traceThrowableT(logging.getSeverityFatal(),
                                    "Database connection could not be set up: Function module could not be found",
                                    ex);
            throw new exc_database_error(ex);
        }
        return itemsTable;
    }
    
    /*
     | In in : 	list of condition GUIDs
     | Output out : none
     | Output returns : none
     | Function   : passes the GUIDs to the delete function module in a JCo table
     | Remarks    :
     |--------------------------------------------------------------------------
     */
    public void deleteConditionDeltas(ArrayList guids) {
        String deleteconditiondeltas = "deleteConditionDeltas";
        try {
            JCoDestination destination = getJCoDestination();
            JCoFunction extractData =
                getFunction(destination, "Z_YCDP_DELETE_CACHE_PRC_COND");
            JCoParameterList parameterList =
                extractData.getImportParameterList();
            // Each GUID becomes one row: appendRow adds a row and moves the cursor to it, so
            // setValue writes ITEMGUID into that new row.
            JCoTable inputTable = parameterList.getTable("IM_GUID_TAB");
            String gUID = null;
            for (int i = 0; i < guids.size(); i++) {
                inputTable.appendRow();
                // List elements must be Strings, because any other type fails the cast and the
                // catch below turns that into exc_database_error; an empty list still executes the
                // module with an empty table.
                gUID = (String)guids.get(i);
                inputTable.setValue("ITEMGUID", gUID);

            }
            extractData.execute(destination);
        } catch (Exception ex) {
            // Every exception is caught here: an error line names its class, the stack trace is
            // printed only in debug mode, and it is then logged and rethrown like the others.
            logging.errorT(ex.getClass().getName() + " occured in " + deleteconditiondeltas + " in " + 
                                logging.getClass().getName());
            if (logging.beDebug()) {
                ex.printStackTrace();
            }
            logging.traceThrowableT(logging.getSeverityFatal(),
                                    "Database connection could not be set up: Function module could not be found",
                                    ex);
            throw new exc_database_error(ex);
        }
    }
}
