/*
 * Stores session data through FileSystemStore and uses a DwjSessionStore delegate for the
 * session-table work. The delegate turns session ids into file names and answers the identity,
 * id-generation and consistency queries. Both remove methods also delete the session's entry in
 * the sessions table. The delegate keeps its current session in a static field, so this store sees
 * the same current session as every other DwjSessionStore.
 */
package com.sap.vmc.session.impl;

import com.sap.vmc.krn.session.SapSession;
import com.sap.vmc.krn.session.SapSessionException;
import com.sap.vmc.logging.Location;
import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionMetaData;
import com.sap.vmc.session.persistence.SessionStorageException;

public class DwjFsSessionStore extends FileSystemStore {

	private static final Location LOG = Location.getLocation(DwjFsSessionStore.class);
	
	private DwjSessionStore delegate = new DwjSessionStore();

	/**
	 * The finally block deletes the table entry even if super.remove throws. Its
	 * SapSessionException is only reported as a warning, and only when path tracing is on. Unlike
	 * DwjSessionStore, this method does not check whether the id is the associated or current
	 * session.
	 */
	public void remove(String sessionId, SessionManager manager) throws SessionStorageException {			
		try {
			super.remove(sessionId, manager);
		} finally {
			try {
				SapSession.deleteSessionEntry(sessionId);
			} catch (SapSessionException e) {
				if (LOG.bePath()) {
					LOG.warningT("The session entry for the session key \"" + sessionId + "\" is not available in the "
								+ "sessions table.");
				}
			}
		}
	}
	
	public void remove(SessionMetaData metaData, SessionManager manager) throws SessionStorageException {			
		try {
			super.remove(metaData, manager);
		} finally {
			try {
				SapSession.deleteSessionEntry(metaData.getSessionId());
			} catch (SapSessionException e) {
				if (LOG.bePath()) {
					LOG.warningT("The session entry for the session key \"" + metaData.getSessionId() + "\" is not "
								+ "available in the sessions table.");
				}
			}
		}
	}
	
	/**
	 * Files are named by the closure name. When translation fails, that name is the session id
	 * itself, so a file always gets a non-null name as long as the id is not null.
	 */
	protected String getFileName(String sessionId) {
		return delegate.getClosureName(sessionId);
	}
	
	public void defineMaxSessionSize(int maxSessionSize) {
	}
	
	public int getMaxSessionSize() {
		return 0;
	}
	
	/**
	 * The empty body means a big-session timeout here does no kernel notification, unlike the
	 * delegate.
	 */
	public void treatBigSessionTimeout(SessionMetaData metaData, SessionManager manager) {
	}
	
	public Session getCurrentSession() {
		return delegate.getCurrentSession();
	}
	public void setCurrentSession(Session session) {
		delegate.setCurrentSession(session);
	}
	public String getAssociatedSessionID() {
		return delegate.getAssociatedSessionID();
	}

	public String getAssociatedAppName(SessionMetaData metaData) {
		return delegate.getAssociatedAppName(metaData);
	}

	public String generateSessionId(String type) {
		return delegate.generateSessionId(type);
	}	
	public String getUserName() {
		return delegate.getUserName();
	}
	public boolean isSessionConsistent(SessionMetaData data) {
		return delegate.isSessionConsistent(data);
	}
	public void prepareStorageForConsistencyCheck() {
		delegate.prepareStorageForConsistencyCheck();
	}
	public boolean isSessionRemovable(SessionMetaData data) {
		return delegate.isSessionRemovable(data);
	}
	public boolean isSessionAvailable(String sessionId) {
		return delegate.isSessionAvailable(sessionId);	
	}
	
}
