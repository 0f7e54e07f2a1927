/*
 * Loads the OIR line items of one document from a given CRM server and maps each returned table
 * row to an OIRLineItem. executeCommand fetches the table through getBufferOrderData when both
 * arguments are present, and fillOIRLineItem then walks every field of every row. Eleven known
 * field names go into typed properties, and the name and text of every other field go into two
 * parallel arrays on the item. Failures become an OIRException, which is then wrapped in an
 * IpcCommandException, with monitoring ended in a finally block.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command;

import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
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

/**
 * 
 * Command -> getItemListforDocumentOIR
 * 
 * It makes the RFC Call to get the OIR line items associated with a document.
 * The OIR items from the CRM Server are mapped to an ArrayList of OIRLineItem objects.
 * 
 * 
 */
public class getItemListforDocumentOIR extends SCECommand {
    OIRRFCCall objOIRRFCCall = new OIRRFCCall();
    private static String         compgetItemListforDocumentOIR = getItemListforDocumentOIR.class.getName();
    private static final ILoggingHandle logging               = LoggingServiceFactory.getLoggingHandle(compgetItemListforDocumentOIR);

    public getItemListforDocumentOIR(ConfigSessionManager configSessionManager) {
        super(configSessionManager);
    }

    /**
     * 
     * @return ArrayList<IOIRLineItem>, or null if no items were found
     * 
     */
    public ArrayList<IOIRLineItem> executeCommand(String docGUID, String crmServerID) throws IpcCommandException, OIRException {
        try {
        JCoTable itemTable = null;
            startMonitoring(compgetItemListforDocumentOIR);
            try {
        String subLocation = compgetItemListforDocumentOIR + " executeCommand{..}";
        logging.entering(subLocation);

        // With a null docGUID or crmServerID no RFC call is made, itemTable stays null, and
        // fillOIRLineItem returns null.
        if ((docGUID != null) && (crmServerID != null)) {
            itemTable = objOIRRFCCall.getBufferOrderData(docGUID, crmServerID);
        }

        logging.exiting(subLocation);
        // Mapping runs inside the try block, so an error while reading fields is also wrapped as
        // an exception and is never returned.
        return fillOIRLineItem(itemTable);
            } catch (Exception e) {
                throw new OIRException(e.getMessage());
            } finally {
                endMonitoring(compgetItemListforDocumentOIR);
            }
        } catch (Throwable throwable) {
            throw new IpcCommandException("getItemListforDocumentOIR caught an exception", throwable);
        }
    }

    /**
     * Maps each table row to an OIRLineItem; fields not mapped to a property go into the additional params.
     */
    private ArrayList fillOIRLineItem(JCoTable objJcoTable) {
        ArrayList<OIRLineItem> lineItems = null;
        OIRLineItem objOIRLineItem = null;
        JCoFieldIterator fieldIterator = null;
        JCoField field = null;
        String[] additionalParams = null;
        String[] additionalParamValues = null;
        int i = 0;
        
        // A null table, or one with zero rows, yields null rather than an empty list, so callers
        // must check for null.
        if ((objJcoTable != null) && (objJcoTable.getNumRows() > 0)) {
        lineItems = new ArrayList<OIRLineItem>();
            for (int j = 0; j < objJcoTable.getNumRows(); j++) {
                // setRow(j) moves the table's current row before getFieldIterator is called, so
                // the iterator reads the fields of row j.
                objJcoTable.setRow(j);
                // The extra-field index i restarts at 0 for each row, and fresh arrays are made
                // each time, so no two rows share arrays.
                i = 0;
                fieldIterator = objJcoTable.getFieldIterator();
                objOIRLineItem = new OIRLineItem();
                // Both arrays are sized to the column count, the most extra fields a row can have,
                // and unused trailing slots stay null. With 14 columns of which 11 are known
                // names, slots 0 to 2 get the extra fields and slots 3 to 13 stay null.
                additionalParams = new String[objJcoTable.getNumColumns()];
                additionalParamValues = new String[objJcoTable.getNumColumns()];
                while (fieldIterator.hasNextField()) {
                field = fieldIterator.nextField();
                    // This first test compares names ignoring case. The branches below use
                    // String.matches, which treats each literal as a regular expression and needs
                    // the whole name to match.
                    if (field.getName().equalsIgnoreCase("MANDT") || field.getName().equalsIgnoreCase("DOCID") || field.getName().equalsIgnoreCase("ITEMGUID") || field.getName().equalsIgnoreCase("POSNR") || field.getName().equalsIgnoreCase("PARENTGUID") || field.getName().equalsIgnoreCase("HLIPOSNR") || field.getName().equalsIgnoreCase("IS_ACTIVE") || field.getName().equalsIgnoreCase("ORDERQTY") || field.getName().equalsIgnoreCase("ITM_USAGE") || field.getName().equalsIgnoreCase("PRODUCTGUID") || field.getName().equalsIgnoreCase("PRODUCTID")) {
                if (field.getName().matches("MANDT")) {
                    objOIRLineItem.setClient(field.getString());
                } else if (field.getName().matches("DOCID")) {
                    objOIRLineItem.setDocumentGuid(field.getString());
                } else if (field.getName().matches("ITEMGUID")) {
                    objOIRLineItem.setItemGuid(field.getString());
                } else if (field.getName().matches("POSNR")) {
                    objOIRLineItem.setItemLineID(field.getString());
                } else if (field.getName().matches("PARENTGUID")) {
                    objOIRLineItem.setParentGuid(field.getString());
                } else if (field.getName().matches("HLIPOSNR")) {
                    objOIRLineItem.setParentLineId(field.getString());
                } else if (field.getName().matches("IS_ACTIVE")) {
                        // Boolean.parseBoolean gives true only for the text "true" in any letter
                        // case; every other value, empty or null included, gives false.
                        objOIRLineItem.setActive(Boolean.parseBoolean(field.getString()));
                } else if (field.getName().matches("ORDERQTY")) {
                    objOIRLineItem.setOrderQty(field.getString());
                } else if (field.getName().matches("ITM_USAGE")) {
                    objOIRLineItem.setItemUsage(field.getString());
                } else if (field.getName().matches("PRODUCTGUID")) {
                    objOIRLineItem.setProductGuid(field.getString());
                } else if (field.getName().matches("PRODUCTID")) {
                    objOIRLineItem.setProductId(field.getString());
            }
            } else {
                // The name and the value go to the same index i, so additionalParams[k] and
                // additionalParamValues[k] always describe one field.
                additionalParams[i] = field.getName();
                additionalParamValues[i] = field.getString();
                i = i + 1;
            }
            // These calls run after every field and pass the same two array references each time,
            // so the item ends up holding the arrays as filled for the whole row.
            objOIRLineItem.setAdditionalParams(additionalParams);
            objOIRLineItem.setAdditionalParamValues(additionalParamValues);
            }
            // Items are added in row order, so list index j matches table row j.
            lineItems.add(objOIRLineItem);
        }

        }
        return lineItems;
    }
}
