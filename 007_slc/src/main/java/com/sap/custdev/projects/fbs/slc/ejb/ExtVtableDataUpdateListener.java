/*
 * Message-driven bean that clears cached data for external variant tables named in an incoming JMS
 * ObjectMessage. After forcing ConfigSession to be initialized, it reads an ArrayList of table
 * names and passes each one to a fresh ExtVtableCacheInvalidationListener.invalidate call.
 * Failures during unpacking or invalidation are logged and mark the container transaction for
 * rollback.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.custdev.projects.fbs.slc.kbo.listeners.ExtVtableCacheInvalidationListener;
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

public class ExtVtableDataUpdateListener implements MessageDrivenBean,
        MessageListener {

    private static final long serialVersionUID = -968618870266139406L;

    @Resource
    private MessageDrivenContext context;

    private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(ExtVtableDataUpdateListener.class.getName());  

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.jms.MessageListener#onMessage(javax.jms.Message)
     */
    @SuppressWarnings("unchecked")
    public void onMessage(final Message message) {
        Object obj = null;

        // Forces initialisation of the ConfigSession class
        try {
            // Runs outside the main try, so a ClassNotFoundException is traced at severity 500 and
            // never triggers rollback.
            Class.forName("com.sap.custdev.projects.fbs.slc.cfg.ConfigSession");
        } catch (ClassNotFoundException e) {
            if(location.beError()){
                location.traceThrowableT(500, "ClassNotFoundException occured for ConfigSession",e );
            }
        }

        try {
            // Anything other than an ObjectMessage carrying an ArrayList is dropped without a log
            // entry.
            if (message instanceof ObjectMessage) {
                obj = ((ObjectMessage) message).getObject();
                if (obj instanceof ArrayList) {
                    ArrayList<String> listOfVtableNames = (ArrayList<String>) obj;
                    for (String tableName : listOfVtableNames) {
                        if (location.beDebug()) {
                            location
                                    .debugT("External vTable Update : Clear cahched object for External Variant Table : "
                                            + tableName);
                        }

                        // A new listener is built for every table name, so no listener state is
                        // carried between names.
                        ExtVtableCacheInvalidationListener listener = new ExtVtableCacheInvalidationListener();
                        // The byte argument 1 is passed unchanged for every table; an exception
                        // here ends the loop and leaves later names in the list uncleared.
                        listener.invalidate(tableName, (byte) 1);
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception's toString is logged here, with no stack trace, before rollback
            // is requested.
            location.errorT("Error updating external vTable" + e);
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
