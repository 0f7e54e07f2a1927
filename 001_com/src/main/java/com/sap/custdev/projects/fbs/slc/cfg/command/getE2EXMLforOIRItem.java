/*
 * Fetches E2E XML text for the OIR line items of one document. executeCommand starts monitoring,
 * builds an RFC input table with one ITEMGUID row per item through convertToJCOTable, and passes
 * it with the document GUID to OIRRFCCall, returning the map that call yields. Failures become an
 * OIRException, which is then wrapped in an IpcCommandException, and monitoring ends in every
 * case.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.cfg.client.IOIRLineItem;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.OIRLineItem;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.cfg.exception.OIRException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.db.imp.rfc.OIRRFCCall;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Command -> getE2EXMLforOIRItem
 * 
 *         Returns E2EXML data for the given line items. It takes the docGuid and the line items as input parameters
 *         and sends them to OIRRFCCall.getE2EXMLdata(), which makes the RFC call internally and returns the E2EXML
 *         data as a map of strings.
 * 
 * 
 */
public class getE2EXMLforOIRItem extends SCECommand {
    /**
     * Each command instance creates its own OIRRFCCall, while the component name and the logging
     * handle are static and shared by all instances.
     */
    OIRRFCCall                    objOIRRFCCall         = new OIRRFCCall();
    private static String         compgetE2EXMLforOIRItem = getE2EXMLforOIRItem.class.getName();
    private static final ILoggingHandle logging               = LoggingServiceFactory.getLoggingHandle(compgetE2EXMLforOIRItem);

    public getE2EXMLforOIRItem(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    public HashMap<String, String> executeCommand(String docGUID, ArrayList<OIRLineItem> OIRLineItems) throws IpcCommandException, OIRException {
        try {
            HashMap<String, String> itemXmlMap = null;
            JCoTable itemTable = null;
            startMonitoring(compgetE2EXMLforOIRItem);
            try {
            String subLocation = compgetE2EXMLforOIRItem + " executeCommand{..}";
            logging.entering(subLocation);

            // If docGUID is null, or the list is null or empty, no RFC call is made and the method
            // returns null rather than an empty map.
            if ((docGUID != null) && (OIRLineItems != null) && (OIRLineItems.size() > 0)) {
                // An empty table is obtained from OIRRFCCall, filled here, and then handed back to
                // getE2EXMLdata.
                itemTable = objOIRRFCCall.getJcoTableforE2EXmlData();
                itemXmlMap = objOIRRFCCall.getE2EXMLdata(docGUID, convertToJCOTable(itemTable, OIRLineItems));
            }

            logging.exiting(subLocation);
                return itemXmlMap;
            } catch (Exception e) {
                // Only the message survives this conversion; the original exception is not
                // attached as the cause, and the outer catch then wraps this OIRException, so
                // callers receive an IpcCommandException.
                throw new OIRException(e.getMessage());
            } finally {
                // This runs on success and on failure alike, so every startMonitoring is paired
                // with an endMonitoring; logging.exiting is skipped when an exception is thrown.
                endMonitoring(compgetE2EXMLforOIRItem);
            }
        } catch (Throwable throwable) {
            throw new IpcCommandException("getE2EXMLforOIRItem caught an exception", throwable);
        }
    }

    /**
     * Appends one row per list element, in list order, and sets only ITEMGUID, from the text of
     * getItemGuid(); with three items the table gains three rows. A null item GUID throws here,
     * and the error surfaces as an IpcCommandException.
     */
    private JCoTable convertToJCOTable(JCoTable lineItemsTable, ArrayList objOIRLineItemList) {
        IOIRLineItem objOIRLineItem = null;

        if ((objOIRLineItemList != null) && (objOIRLineItemList.size() > 0)) {
            int arrayListlength = objOIRLineItemList.size();
            for (int i = 0; i < arrayListlength; i++) {
                lineItemsTable.appendRow();
                lineItemsTable.lastRow();
                objOIRLineItem = (IOIRLineItem) objOIRLineItemList.get(i);
                lineItemsTable.setValue("ITEMGUID", objOIRLineItem.getItemGuid().toString());
            }
        }

        return lineItemsTable;
    }
}
