package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.front.base.Config;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

/**
 * RFC implementation of {@link IGetConfigLoadStatus}.
 */
public class GetConfigLoadStatus extends SCECommand implements Handler, IGetConfigLoadStatus {

    /**
     * Creates new GetConfigLoadStatus
     */
    public GetConfigLoadStatus() {
    }

    /**
     * Init method to implements Handler interface
     */
    public void init(HandlerContext context) {
    }

    /**
     * Destroy method to implements Handler interface
     */
    public void destroy() {
    }

    /**
     * Request handler
     * 
     * @exception AbapException the Exception to be thrown
     */
    public void handleRequest() throws AbapException {
        logging = LoggingServiceFactory.getLoggingHandle(GetConfigLoadStatus.class.getName());

        JCoFunction function = functionCall.getCallDescription();

        function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        Config config = getConfig();

        if (config == null) {
            String exc = "Configuration missing";
            logging.errorT( exc );
            throw new AbapException( exc );
        }

        // getConfigLoadStatus-specific task
        JCoStructure loadStatus = exports.getStructure( "LOAD_STATUS" );

        cfg_ext_load_error_handler errh = config.getLoadErrorHandler();

        // check, if config was loaded from external format
        String loadedFromExt = (errh == null) ? "F" : "T";
        loadStatus.setValue( "CFG_LOADED_FROM_EXT", loadedFromExt );
        logging.debugT( "CFG_LOADED_FROM_EXT = " + loadedFromExt );

        // get/set highest message type
        String msg_lvl = (errh == null) ? "" : errh.get_max_message_type();
        loadStatus.setValue( "MSG_LEVEL", msg_lvl );
        logging.debugT( "MSG_LVL = " + msg_lvl );

        // check, if KB version changed during (re-)load operation
        String kb_version_changed = (errh != null && errh.kb_version_changed()) ? "T" : "F";
        loadStatus.setValue( "KB_VERSION_CHANGED", kb_version_changed );
        logging.debugT( "KB_VERSION_CHANGED = " + kb_version_changed );
    }

}
