/*
 * Message-driven bean that forwards a Timestamp carried in a JMS ObjectMessage to
 * CacheHelper.updateLastUpdateTimestampInApplicationCache; any other payload is ignored.
 */
package com.sap.custdev.projects.fbs.slc.ejb;

import com.sap.custdev.projects.fbs.slc.exit.util.CacheHelper;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import java.sql.Timestamp;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * This bean listens for timestamp messages to update the timestamp in the application cache
 */
public class UserExitTimestampUpdateBean implements MessageDrivenBean, MessageListener {


    @Resource
    private MessageDrivenContext context;

    private static final ILoggingHandle location =
        LoggingServiceFactory.getLoggingHandle(UserExitTimestampUpdateBean.class.getName());

    public void onMessage(final Message message) {
        Object obj = null;
        try {
            if (message instanceof ObjectMessage) {
                obj = ((ObjectMessage) message).getObject();
                // Only java.sql.Timestamp objects reach the cache; a plain java.util.Date payload
                // fails this instanceof check and is dropped.
                if (obj instanceof Timestamp) {
                    CacheHelper.updateLastUpdateTimestampInApplicationCache((Timestamp) obj);
                }
            }
        } catch (Exception e) {
            // The error is written only when error severity is enabled, but rollback is requested
            // in every failure case.
            if (location.beError()) {
                location.errorT("Exception : " + e);
            }
            context.setRollbackOnly();
        }
    }


    public void ejbRemove() throws EJBException {
    }

    public void setMessageDrivenContext(final MessageDrivenContext ctx) throws EJBException {
    }
}
