package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.front.base.Config;
import com.sap.sxe.T100_Message;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Enumeration;

/**
 * RFC implementation of {@link IGetConfigLoadMessages}.
 */
public class GetConfigLoadMessages extends SCECommand implements Handler, IGetConfigLoadMessages
{

    /**
     * Creates new GetConfigLoadMessages
     */
    public GetConfigLoadMessages()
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
        logging = LoggingServiceFactory.getLoggingHandle(GetConfigLoadMessages.class.getName());

        JCoFunction function = functionCall.getCallDescription();

        // The import list is fetched but not used; this handler takes no input beyond the current
        // configuration.
        function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();

        Config config = getConfig();

        if (config == null)
        {
            String exc = "Configuration missing";

            logging.errorT(exc);

            throw new AbapException(exc);
        }

        JCoTable messages =
        exports.getTable("LOAD_MESSAGES");

        // get error handler
        cfg_ext_load_error_handler errh = config.getLoadErrorHandler();

        // A null handler means the configuration was not loaded from the external format, and
        // LOAD_MESSAGES is then returned empty rather than as an error.
        if (errh == null)
        {
            // configuration was not load-checked or not loaded from external format
            return;
        }

        logging.debugT("LOAD_MESSAGES" + ":");

        // get all the messages from the load-error-handler
        // iterate over error messages ...
        for (Enumeration e = config.getLoadErrorHandler().get_messages()
                    .elements(); e.hasMoreElements();)
        {

            // create table line
            messages.appendRow();

            // get next element
            T100_Message msg = (T100_Message) e.nextElement();

            // set message type
            messages.setValue("TYPE", msg.get_msgtype());

            // area id
            messages.setValue("ID", msg.get_area());

            // message number
            messages.setValue("NUMBER", String.valueOf(msg.get_msgnr()));

            // text
            messages.setValue("MESSAGE", msg.get_text());

            // get all current message parameters
            String[] args = msg.get_args();

            // message parameters if any
            if (args.length > 0 && args[0] != null)
                messages.setValue("MESSAGE_V1", args[0]);

            // Up to four message arguments fill MESSAGE_V1 to MESSAGE_V4; a missing or null
            // argument leaves that field unset, and any beyond the fourth are dropped.
            if (args.length > 1 && args[1] != null)
                messages.setValue("MESSAGE_V2", args[1]);

            if (args.length > 2 && args[2] != null)
                messages.setValue("MESSAGE_V3", args[2]);

            if (args.length > 3 && args[3] != null)
                messages.setValue("MESSAGE_V4", args[3]);

            // get all keys from message
            String[] keys = msg.get_keys();

            // message keys if any
            if (keys.length > 0 && keys[0] != null)
                messages.setValue("PARAMETER", keys[0]);

            // The first key goes to PARAMETER and the second to FIELD; further keys are not
            // exported.
            if (keys.length > 1 && keys[1] != null)
                messages.setValue("FIELD", keys[1]);

            // The beDebug guard avoids building msg.toString() when debug output is off.
            if (logging.beDebug())
                logging.debugT(msg.toString());

        }

    }

}
