/*
 * Keeps sessions in shared closures and manages their entries in the kernel sessions table through
 * SapSession. It generates session ids and links them to the Java session id, which is the closure
 * name. It maps session types to default application names. Removal tells apart a foreign session
 * from the request's own session. For the request's own session it also drops the current Java
 * session and leaves private mode. Big sessions switch the VM into private mode and back.
 */
package com.sap.vmc.session.impl;

import com.sap.vmc.application.Activation;
import com.sap.vmc.application.CurrentActivation;
import com.sap.vmc.krn.session.SapSession;
import com.sap.vmc.krn.session.SapSessionException;
import com.sap.vmc.logging.Location;
import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionMetaData;
import com.sap.vmc.session.persistence.SessionStorageException;
import com.sap.vmc.session.persistence.SessionStore;

public class DwjSessionStore extends SharedClosureSessionStore implements SessionStore {

	private static final Location LOG = Location.getLocation(DwjSessionStore.class);	
	/**
	 * The field is static, so every instance, including the delegate inside DwjFsSessionStore,
	 * reads and writes one shared current session.
	 */
	private static Session currentSession = null;
	
	public Session getCurrentSession() {
		return currentSession;
	}
	public void setCurrentSession(Session session) {
		currentSession = session;
	}
	public String getAssociatedSessionID() {
		String associatedSessionId = SapSession.readSessionKey();
		if (LOG.bePath() && associatedSessionId == null) {
			LOG.pathT("There is no associated sessions table entry for running request. The java session does not exist."); 
		}
		return associatedSessionId;
	}
	/**
	 * The type match is case-sensitive. For example, "RFC" with no current activation gives
	 * "DEFAULT_RFC_APP", "HTTP" gives "DEFAULT_SERVLET_APP", and null or "http" give
	 * "DEFAULT_APP".
	 */
	public String getAssociatedAppName(SessionMetaData metaData) {
		String type = metaData.getType();
		if (type != null) {
			if (type.equals("RFC")) {
				Activation activation = CurrentActivation.get();
				if (activation != null) {
					return activation.getName();	
				}
				return "DEFAULT_RFC_APP";
			} else if (type.equals("HTTP")) {
				return "DEFAULT_SERVLET_APP";
			}
		}
		return "DEFAULT_APP";
	}
	
	/**
	 * Returns the trimmed kernel key on success. If any SapSession call fails, it logs the error
	 * and returns null.
	 */
	public String generateSessionId(String type) {
		String sessionId = null;
		boolean debug = LOG.beDebug();
		try {
			sessionId = SapSession.getSessionKey(1);
			sessionId = sessionId.trim();
			// Important: First retrieve the session Id of the java session
			//            before the current session id is associated and made persistent
			String closureName = SapSession.readJavaSessionId();
			if (closureName == null) {
				closureName = SapSession.getJavaSessionId(false);
			}
			// A table entry is created only when none is associated yet. HTTP gets code 2, RFC
			// gets code 1, and any other type, or null, uses the overload without a code. The Java
			// session id is set in either case.
			if (!SapSession.sessionEntryAssociated()) {
				if (type != null && "HTTP".equals(type)) {
					SapSession.createSessionEntry(sessionId, 2);
				} else if (type != null && "RFC".equals(type)) {
					SapSession.createSessionEntry(sessionId, 1);
				} else {
					SapSession.createSessionEntry(sessionId);
				}
			} 		
			SapSession.setJavaSessionId(closureName);
			if (debug) {
				LOG.debugT("Generated sessionId using the kernel API, sessionId=<{0}>, closureName=<{1}>",
							new Object[] {sessionId, closureName});
			}
			return sessionId;
		} catch (SapSessionException ex) {
			LOG.errorT("Cannot generate session id.");
			LOG.throwing(ex);
			return null;
		}
	}	
	public String getUserName() {
		return SapSession.readCreatorName();
	}
	public boolean isSessionConsistent(SessionMetaData metaData) {
		try {
			if (SapSession.sessionKeyValid(metaData.getSessionId())) {
				return true;
			} 
		} catch (SapSessionException se) {
			LOG.errorT("Illegal session ID extracted of session meta data during consistency check.");
		} 
		return false;
	}
	public void prepareStorageForConsistencyCheck() {
		SapSession.checkSessionTable();
	}
	public boolean isSessionRemovable(SessionMetaData metaData) {
		// RFC sessions are not removable
		String type = metaData.getType();
		if (type != null && type.equals("RFC")) {
			return false;
		}
		return true;
	}
	/**
	 * If translation fails, the error is logged and the session id itself is returned as the
	 * closure name.
	 */
	protected String getClosureName(String sessionId) {
		try {
			return SapSession.getExistingJavaSessionId(sessionId);
		} catch (SapSessionException exp) {
			LOG.errorT("Cannot translate session id to closure id.");
			LOG.throwing(exp);
		}
		return sessionId;
	}
	public void remove(String sessionId, SessionManager manager) throws SessionStorageException {
		removeSessionInternal(sessionId, null, manager, null);
	}
	/**
	 * Storage errors are logged here and not thrown, so callers of this overload always return
	 * normally.
	 */
	public void remove(SessionMetaData metaData, SessionManager manager) {			
		try {
			removeSessionInternal(metaData.getSessionId(), metaData.getType(), manager, metaData);
		} catch (SessionStorageException se) {
			LOG.throwing(se);
		} 
	}	
	/**
	 * The id is compared against both the request's table key and the id of the static current
	 * session. This decides whether the request is removing a foreign session or its own.
	 */
	private void removeSessionInternal(String sessionId, String type, SessionManager manager, 
			SessionMetaData metaData) throws SessionStorageException {
		
		String associatedSessionId = getAssociatedSessionID();		
		String javaSessionId;
		if (currentSession == null) {
			javaSessionId = null;
		} else {
			javaSessionId = currentSession.getId();
		}
		if (!sessionId.equals(associatedSessionId) && !sessionId.equals(javaSessionId)) {
			// OK, other session - remove stuff :-)
			try {
				try {
					if (metaData == null) {
						super.remove(sessionId, manager);
					} else {
						super.remove(metaData, manager);
					}
				} finally {
					// Now remove entry from sessions table
					if (SapSession.sessionKeyValid(sessionId)) {
						// Only the foreign branch reaches this line. Type "MANIPULATED_TYPE"
						// deletes just the table entry, while any other type calls deleteSession.
						// The String overload passes a null type, so it always takes the
						// deleteSession path.
						if ("MANIPULATED_TYPE".equals(type)) {
							SapSession.deleteSessionEntry(sessionId);
						} else {
							SapSession.deleteSession(sessionId);
						}
					}
				}
			} catch (SapSessionException e) {
				if (LOG.bePath()) {
					LOG.warningT("The session entry for the session key \"" + sessionId + "\" is not "
								+ "available in the sessions table.");
				}
			}
		} else {
			// The request's own session only ever gets its table entry deleted. Its paired Java
			// session is then dropped and its storage removed.
			try {
				if (metaData == null) {
					super.remove(sessionId, manager);
				} else {
					super.remove(metaData, manager);
				}
			} finally {
				try {
					if (SapSession.sessionKeyValid(sessionId)) {
						SapSession.deleteSessionEntry(sessionId);
					}
				} catch (SapSessionException e) {
					if (LOG.bePath()) {
						LOG.warningT("The session entry for the session key \"" + sessionId + "\" is not "
									+ "available in the sessions table.");
					}
				}
				// Also remove our "brother", i.e. drop our java session and erase
				// the corresponding entry from the sessions table.
				if (currentSession != null) {
					// Leave the private mode if this was a big session
					if (currentSession.isBigSession()) {
						SapSession.setPrivateMode(false);
					}
					// The local javaSessionId still holds the captured id, so clearing the static
					// field first does not affect the removal below. If the removed id equals the
					// Java session id, no second removal is done.
					setCurrentSession(null);
					if (!javaSessionId.equals(sessionId)) {		
						try {
							try {
								super.remove(javaSessionId, manager);	    	
							} finally {
								if (SapSession.sessionKeyValid(javaSessionId)) {
									SapSession.deleteSessionEntry(javaSessionId);
								}
							}
						} catch (SapSessionException e) {
							if (LOG.bePath()) {
								LOG.warningT("The session entry for the session key \"" + javaSessionId + "\" "
											+ "is not available in the sessions table.");
							}
						}
					}
				}
			}
		}			
	}
		
	/**
	 * Returns false when the key check throws as well as when the key is invalid.
	 */
	public boolean isSessionAvailable(String sessionId) {
		try {
			return SapSession.sessionKeyValid(sessionId);
		} catch (SapSessionException e) {
		}
		return false;	
	}
	
	/**
	 * Session must be a SessionController and manager a SessionManagerImpl, or the casts throw
	 * ClassCastException. The steps run in order: private mode is set, the metadata is flagged as
	 * big, it is handed to the controller, the controller is activated, and then the manager
	 * finishes loading.
	 */
	public void treatBigSession(Session session, SessionMetaData metaData, SessionManager manager) throws SessionStorageException {
		SessionController controller = (SessionController) session;
		LOG.pathT("treatBigSession", "The amount of session data exceeds the maximum defined session size. " +
				"The VM is going to be switched into the private mode.");
		// Switch VM for big session into private mode in order to avoid its future use for
		// other sessions
		SapSession.setPrivateMode(true);
		metaData.setBigSession(true);
		controller.setMetaData(metaData);
		controller.activate();
		SessionManagerImpl managerImpl = (SessionManagerImpl) manager;
		managerImpl.finishLoadedSession(session);
	}
	
	/**
	 * Reverses treatBigSession. It leaves private mode and clears the big flag, but does not touch
	 * the controller.
	 */
	public void cleanUpBigSession(Session session, SessionMetaData metaData, SessionManager manager) throws SessionStorageException {
		LOG.pathT("cleanUpBigSession", "The session data has been decreased, so that the session is not considered as big session. " + 
				"The private mode is going to be reseted.");
		// Reset the private mode of the VM
		SapSession.setPrivateMode(false);
		metaData.setBigSession(false);	
	}
	
	/**
	 * A kernel failure is logged and not thrown.
	 */
	public void treatBigSessionTimeout(SessionMetaData metaData, SessionManager manager) {
		try {
			LOG.pathT("treatBigSessionTimeout", "Notify the corresponding VM containing the big session in order to perform its local timeout handling");
			SapSession.checkSessionTimeout(metaData.getSessionId());	
		} catch (SapSessionException e) {
			LOG.errorT("treatBigSessionTimeout", "An error occurred while notifying the big session VM.");
			LOG.throwing("treatBigSessionTimeout", e);
		}
	}
	protected void dumpSessionStoringError(SessionMetaData metaData, String errorText) {
		SapSession.setSessionError(metaData.getSessionId(), errorText);
	}
	
}
