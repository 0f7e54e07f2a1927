/*
 * Handles an RFC call by loading message 60 of the PRC_MESSAGES_EXT message class through a
 * resource manager and writing its short and long localized texts to the debug log. The call's
 * parameters are never read and nothing is returned, and init and destroy do no work, so each
 * request repeats the same lookup on its own.
 */
package com.sap.spc.document.rfc.test;

import com.sap.conn.jco.AbapException;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;
import com.sap.vmc.internationalization.Message;
import com.sap.vmc.internationalization.MessageResourceManager;
import com.sap.vmc.internationalization.ResourceException;
import com.sap.vmc.internationalization.ResourceManagerFactory;

/**
 * Reads a T100 message and writes it to the debug log.
 */
public class PricingTest implements Handler 
{

    /**
     * One static logging handle, named after this class, is shared by every instance and every
     * request.
     */
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(PricingTest.class.getName());

    // -------------------------------------------------------------------------
    // Calling this method is allowed
    // ---------------------------------------------------------------------
    @Override
    public void init(HandlerContext context) throws HandlerAbortException
    {

        /* nothing */
    }

    // -------------------------------------------------------------------------
    // Calling this method is allowed
    // ---------------------------------------------------------------------
    @Override
    public void destroy()
    {

        /* nothin'*/
    }

    // -------------------------------------------------------------------------
    // Calling this method is allowed
    // ---------------------------------------------------------------------
    @Override
    public void handleRequest(Call functionCall) throws AbapException, HandlerAbortException
    {
        try 
        {
            String msgClass = "PRC_MESSAGES_EXT";
            int msgNumber = 60;

            // A new factory is created on each request, and the manager it returns is keyed by the
            // message class; getMessage is then asked for the fixed number with the two literal
            // strings as further arguments.
            ResourceManagerFactory factory = ResourceManagerFactory.createFactory();
            MessageResourceManager mrm = factory.getMessageResourceManager(msgClass);
            Message msg = mrm.getMessage(msgNumber, "0PR0", "79.98");
            // The lookup runs before the debug check, so a ResourceException is raised and logged
            // even when debug output is off; only the text formatting depends on the debug level.
            if (logging.beDebug()) 
            {
                logging.debugT("handleRequest()", "T100 message for " + msgClass + " / " + msgNumber);
                // A null message is not treated as an error: only the class and number line is
                // written.
                if (msg != null) 
                {
                    logging.debugT("handleRequest()", "localized message: " + msg.getLocalizedMessage());
                    logging.debugT("handleRequest()", "localized long message: " + msg.getLocalizedLongMessage());
                }
            }
        } catch (ResourceException e ) 
        {
            // A failed lookup is logged at error severity with its stack trace and then swallowed,
            // so the caller sees a normal return rather than an ABAP exception.
            logging.traceThrowableT(logging.getSeverityError(), "T100 message could not be read", e);
        }
        
    }
}
