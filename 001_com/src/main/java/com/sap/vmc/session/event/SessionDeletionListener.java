package com.sap.vmc.session.event;

/**
 * Is told when a session has been deleted from the store.
 */
public interface SessionDeletionListener {

    public void sessionDeleted(String sessionId);
}
