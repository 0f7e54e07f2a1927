package com.sap.vmc.session.event;

import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionData;

/**
 * A SessionLifecycleListener that does nothing; subclasses override the steps they need.
 */
public abstract class SessionLifecycleAdapter implements SessionLifecycleListener {

    public void sessionCreating(String sessionId) {
    }

    public void sessionCreated(SessionLifecycleEvent evt, Session session) {
    }

    public void sessionLoading(String sessionId) {
    }

    public void sessionLoaded(SessionLifecycleEvent evt, Session session) {
    }

    public void sessionNotLoaded(String sessionId) {
    }

    public void sessionStoring(SessionLifecycleEvent evt, Session session) {
    }

    public void sessionStored(String sessionId) {
    }

    public void sessionInvalidating(SessionLifecycleEvent evt, Session session, SessionInvalidationReason reason) {
    }

    public void sessionInvalidated(String sessionId, SessionInvalidationReason reason) {
    }

    public void sessionDataCreating(SessionLifecycleEvent evt, Session session, String applicationName) {
    }

    public void sessionDataCreated(SessionLifecycleEvent evt, Session session, SessionData sessionData) {
    }

    public void sessionDataInvalidating(SessionLifecycleEvent evt, Session session, SessionData sessionData,
            SessionInvalidationReason reason) {
    }

    public void sessionDataInvalidated(SessionLifecycleEvent evt, Session session, String applicationName,
            SessionInvalidationReason reason) {
    }
}
