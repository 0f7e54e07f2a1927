package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.SCEItem;
import com.sap.sce.kbrt.ext_config_writable;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * RFC implementation for {@link IGetConfigItemInfo}.
 */
public class GetConfigItemInfo extends SCECommand implements Handler, IGetConfigItemInfo
{

    /**
     * Creates new GetConfigItemInfo
     */
    public GetConfigItemInfo()
    {
    }

    /**
     * Init method to implements Handler interface
     */
    public void init(HandlerContext context)
    {
    }

    /**
     * Destroy method to implements Handler interface
     */
    public void destroy()
    {
    }

    /**
     * Request handler
     * 
     * @exception AbapException
     *                the Exception to be thrown
     */
    public void handleRequest() throws AbapException
    {
        logging = LoggingServiceFactory.getLoggingHandle(GetConfigItemInfo.class.getName());

        JCoFunction function = functionCall.getCallDescription();

        JCoParameterList exports = function.getExportParameterList();

        Config config = getConfig();

        if (config == null)
        {
            String exc = "Configuration missing";

            logging.errorT(exc);

            throw new AbapException(exc);
        }

        // Config complete flag
        boolean complete = config.getItem() != null && config.getItem().isConfigComplete();

        String compl = "T";

        // Complete becomes "T" or "F"; the same boolean is copied onto the external configuration
        // below, so the flag and the exported structure agree.
        if (!complete)
            compl = "F";

        logging.debugT("config complete ? " + compl);

        // create writable version for external config
        ext_config_writable writable = (ext_config_writable) config.toExternal();

        // The completeness is set on the writable copy before conversion so that the EXT_CONFIG
        // structure carries the current state of the item.
        writable.set_completeness(complete);

        ext_configuration extConfig = writable;

        // External config
        JCoStructure extConfigGuidStr = exports.getStructure("EXT_CONFIG_GUID");
        // EXT_CONFIG is nested inside EXT_CONFIG_GUID, so both the configuration and its
        // instance-to-GUID table return in one export parameter.
        JCoStructure extConfigStr = extConfigGuidStr.getStructure("EXT_CONFIG");

        // convert ext_config into external format for return
        ExternalConfigConverter.getConfig(extConfig, extConfigStr);
        logging.debugT("EXT_CONFIG = " + extConfigStr.toXML());

        // GUIDs
        // retrieve map
        Hashtable instsGuids = _getInstIdToItemTable(config);

        JCoTable extIdTable = extConfigGuidStr.getTable("EXT_IDS");

        // store into return parameter
        for (Enumeration e = instsGuids.keys(); e.hasMoreElements();)
        {
            // get next element
            String instId = (String) e.nextElement();
            String itemId = (String) instsGuids.get(instId);

            // create table line
            extIdTable.appendRow();
            // lastRow after appendRow keeps the cursor on the new row, so the two setValue calls
            // fill that row and not an earlier one.
            extIdTable.lastRow();
            extIdTable.setValue("INST_ID", instId);
            extIdTable.setValue("GUID", itemId);
        }

        // The filled table and structure are written back explicitly so the export holds the
        // filled versions.
        extConfigGuidStr.setValue("EXT_IDS", extIdTable);
        exports.setValue("EXT_CONFIG_GUID", extConfigGuidStr);
        logging.debugT("EXT_CONFIG_GUID = " + extConfigGuidStr.toXML());

        // Product information
        SCEItem item = config.getItem();

        // product id
        String productId = item.getExternalProductId();
        exports.setValue("PRODUCT_ID", productId);

        // product logical system
        String productLogsys = item.getProductLogSys();
        exports.setValue("PRODUCT_LOGSYS", productLogsys);

        // product type
        String productType = item.getProductType();
        exports.setValue("PRODUCT_TYPE", productType);

        // Product values are logged as one line, for example
        // "PRODUCT_ID=P1/PRODUCT_LOGSYS=L1/PRODUCT_TYPE=T1".
        logging.debugT("PRODUCT_ID" + "=" + productId + "/" + "PRODUCT_LOGSYS" + "=" + productLogsys + "/" + "PRODUCT_TYPE" + "=" + productType);

    }

    /**
     * Retrieves the SCE item ids for all instances of given (SCE) configuration
     * 
     * @param config
     *            SCE configuration
     * 
     * @return hash table which contains instance ids of type String as keys and
     *         the corresponding item ids (also of type String) as values
     */
    public static Hashtable _getInstIdToItemTable(Config config)
    {

        // logging.entering
        String sublocation = "_getInstIdToItemTable(Config)";
        // This method is static but uses the shared logging field, so it relies on a handler
        // having set that field first.
        logging.entering(sublocation);

        // Retrieve all instances of given SCE configuration
        Instance instances[] = config.getInstances();

        // defines return parameter
        Hashtable result = new Hashtable();

        // iterate over all instances
        logging.debugT("INST_ID : " + "ITEM_ID");
        // Instances with no item are skipped, so the map may have fewer entries than the
        // configuration has instances.
        for (int i = 0; i < instances.length; i++)
        {

            SCEItem item = instances[i].getItem();

            // store instance_id & item_id, if item exists
            if (item != null)
            {
                // Keys are instance uids as decimal strings, matching the ROOT_ID and INST_ID
                // format used elsewhere in these handlers; equal uids would overwrite one another.
                String instId = Integer.toString(instances[i].getUid());
                String itemId = item.getItemId();
                result.put(instId, itemId);

                logging.debugT(instId + " : " + itemId);
            }
        }

        // logging.exiting
        logging.exiting(sublocation);

        return result;
    }
}
