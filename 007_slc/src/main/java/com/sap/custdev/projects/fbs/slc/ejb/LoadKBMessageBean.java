/*
 * Message-driven bean in which an ObjectMessage carries an Integer key and TaskCache.take resolves
 * that key to a Runnable. The task then runs synchronously on the listener's thread. Errors from
 * the lookup or from the task itself are logged and mark the container transaction for rollback.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.custdev.projects.fbs.slc.kbo.load.TaskCache;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 *  Takes the jobs for loading KBs from the task cache and runs them
 */
public class LoadKBMessageBean implements MessageDrivenBean, MessageListener{

	private static final long serialVersionUID = 53334365393607730L;
	private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(LoadKBMessageBean.class.getName());

	@Resource
    private MessageDrivenContext context;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
	 */
	public void onMessage(final Message message) {
	    Object obj = null;
	    try {
	        if (message instanceof ObjectMessage) {
	            obj = ((ObjectMessage) message).getObject();
	            // Only Integer payloads are handled; any other object or message type is dropped
	            // without logging.
	            if (obj instanceof Integer) {
	            	Runnable task = TaskCache.take((Integer)obj);
	            	location.debugT("Load KB is starting for obj : " + obj);
	            	// A null from TaskCache.take is skipped without notice, yet the done debug
	            	// line below is still written for that key.
	            	if(null!=task){
	            		task.run();
	            	}
	                if(location.beDebug()){
	                    location.debugT("Load KB is done for obj : " + obj);
	                }
            	}
	        }
	    } catch (Exception e) {
	        // Exceptions thrown by task.run land here too, so a failing load marks the transaction
	        // for rollback.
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
	public void setMessageDrivenContext(final MessageDrivenContext ctx)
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
