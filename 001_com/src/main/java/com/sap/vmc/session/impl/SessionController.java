package com.sap.vmc.session.impl;

import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionMetaData;
import com.sap.vmc.session.event.SessionInvalidationReason;

import java.util.List;

/**
 * What the session manager and the stores do with a session beyond its public interface.
 */
public interface SessionController {

    public void setSessionManager(SessionManager sessionManager);

    public void setMetaData(SessionMetaData metaData);

    public void setBigSession(boolean big);

    public void setAttributeListeners(List listeners);

    public void setPropertyListeners(List listeners);

    public void setNotNew();

    public void clearDirty();

    /**
     * Prepares the session for use after it was loaded.
     */
    public void activate();

    /**
     * Prepares the session for being stored.
     */
    public void passivate();

    public void invalidate(SessionInvalidationReason reason);

    /**
     * Invalidates the session data whose time has run out.
     *
     * @return 2 if nothing timed out, 1 if some data timed out, 3 if no data is left
     */
    public int handleTimeout(long actualTime);
}
