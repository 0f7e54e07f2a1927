/*
 * Message-driven bean that refreshes external object texts for each knowledge base named in an
 * incoming JMS ObjectMessage. onMessage first forces ConfigSession to be loaded and initialized.
 * It then unpacks the payload and hands each name to ExternalTextAccessor.refreshExternalTexts in
 * list order. Any exception from unpacking or refreshing is logged and marks the container
 * transaction for rollback rather than propagating.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.custdev.projects.fbs.slc.ext.text.ExternalTextAccessor;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import java.util.ArrayList;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public class ExtObjectTextUpdateListener implements MessageDrivenBean,
        MessageListener {

    private static final long serialVersionUID = -7731305493869887223L;

    /**
     * Injected by the container; setMessageDrivenContext ignores its argument, so this field is
     * the only context used for rollback.
     */
    @Resource
    private MessageDrivenContext context;

    private static final ILoggingHandle location =
        LoggingServiceFactory.getLoggingHandle(ExtObjectTextUpdateListener.class.getName());
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.jms.MessageListener#onMessage(javax.jms.Message)
     */
    @SuppressWarnings("unchecked")
    public void onMessage(final Message message) {
        Object obj = null;
        try {
            // Forces initialisation of the ConfigSession class
            try {
                // Class.forName with default initialization runs ConfigSession's static
                // initializers; a missing class is only traced at severity 500, and processing
                // continues.
                Class.forName("com.sap.custdev.projects.fbs.slc.cfg.ConfigSession");
            } catch (ClassNotFoundException e) {
                if(location.beError()){
                    location.traceThrowableT(500, "ClassNotFoundException occured for ConfigSession",e );
                }
            }

            // Messages that are not ObjectMessages, and payloads that are not an ArrayList, are
            // ignored without any log entry.
            if (message instanceof ObjectMessage) {
                obj = ((ObjectMessage) message).getObject();
                if (obj instanceof ArrayList) {
                    // Unchecked cast: a non-String element only fails when the loop reads it, and
                    // the resulting ClassCastException goes to the catch below.
                    ArrayList<String> listOfKbNames = (ArrayList<String>) obj;
                    for (String kbName : listOfKbNames) {
                        if (location.beDebug()) {
                            location
                                    .debugT("External Object Text Update : Stating the Refresh of external texts for Knowledgebase with name: "
                                            + kbName);
                        }
                        // The loop sits inside the try, so an exception for one name skips every
                        // later name in the same message; for a list [A, B, C] that fails on B, C
                        // is never refreshed.
                        ExternalTextAccessor.refreshExternalTexts(kbName);
                        if (location.beDebug()) {
                            location
                                    .debugT("External Object Text Update : End the Refresh of external texts for Knowledgebase with name: "
                                            + kbName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            location.traceThrowableT(location.getSeverityError(), "Error updating external texts", e);
            location.errorT("Error updating external texts" + e);
            context.setRollbackOnly();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.ejb.MessageDrivenBean#setMessageDrivenContext(javax.ejb.MessageDrivenContext)
     */
    public void setMessageDrivenContext(MessageDrivenContext ctx)
            throws EJBException {
        // Nothing to do here...
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.ejb.MessageDrivenBean#ejbRemove()
     */
    public void ejbRemove() throws EJBException {
        // Nothing to do here...
    }

}
