package com.sap.vmc.session.persistence;

import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionMetaData;

/**
 * Keeps the sessions between requests, together with their meta data, and knows the session of
 * the current request.
 */
public interface SessionStore {

    /**
     * @return the session or null if it is not stored
     */
    public Session load(String sessionId, SessionManager manager) throws SessionStorageException;

    public Session load(SessionMetaData metaData, SessionManager manager) throws SessionStorageException;

    /**
     * Stores the session, or removes it if it is no longer valid.
     */
    public void store(Session session, SessionManager manager) throws SessionStorageException;

    /**
     * Writes the session again without changing its meta data.
     */
    public void updateSession(Session session, SessionManager manager) throws SessionStorageException;

    public void remove(String sessionId, SessionManager manager) throws SessionStorageException;

    public void remove(SessionMetaData metaData, SessionManager manager) throws SessionStorageException;

    public SessionMetaData[] getAllSessionMetaData() throws SessionStorageException;

    public SessionMetaData getSessionMetaData(String sessionId) throws SessionStorageException;

    /**
     * @return the stored size of the session
     */
    public long getSize(SessionMetaData metaData);

    public void defineMaxSessionSize(int maxSessionSize);

    public int getMaxSessionSize();

    /**
     * Handles a session that was stored as too big once its time has run out.
     */
    public void treatBigSessionTimeout(SessionMetaData metaData, SessionManager manager);

    public Session getCurrentSession();

    public void setCurrentSession(Session session);

    /**
     * @return the id of the session the current request belongs to, or null
     */
    public String getAssociatedSessionID();

    /**
     * @return the application the session described by the meta data belongs to
     */
    public String getAssociatedAppName(SessionMetaData metaData);

    public String generateSessionId(String type);

    public String getUserName();

    public boolean isSessionAvailable(String sessionId);

    public boolean isSessionConsistent(SessionMetaData metaData);

    /**
     * Called before a series of isSessionConsistent calls.
     */
    public void prepareStorageForConsistencyCheck();

    public boolean isSessionRemovable(SessionMetaData metaData);
}
