package com.sap.vmc.session.admin;

import com.sap.vmc.session.event.SessionLifecycleListener;

/**
 * Manages the sessions of the VM.
 */
public interface SessionManager {

    /**
     * @return the session of the current request, created if create is true, else null if there
     *         is none
     */
    public Session getSession(boolean create);

    public boolean isSessionAvailable(String sessionId);

    public void addSessionLifecycleListener(SessionLifecycleListener listener);

    /**
     * Invalidates the sessions and session data whose time has run out.
     */
    public void handleTimeouts();
}
