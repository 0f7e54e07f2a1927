package com.sap.vmc.session.impl;

import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.session.CurrentSession;
import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionData;
import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionMetaData;
import com.sap.vmc.session.event.SessionAttributeListener;
import com.sap.vmc.session.event.SessionDeletionListener;
import com.sap.vmc.session.event.SessionInvalidationReason;
import com.sap.vmc.session.event.SessionLifecycleEvent;
import com.sap.vmc.session.event.SessionLifecycleListener;
import com.sap.vmc.session.event.SessionPropertyListener;
import com.sap.vmc.session.persistence.SessionStorageException;
import com.sap.vmc.session.persistence.SessionStore;
import com.sap.vmc.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SessionManagerImpl implements SessionManager, CurrentSession.SessionAccessor, LoggingConstants
{
  private static final Location location
      = Location.getLocation("com.sap.vmc.session.Manager");
  private static final LocalizableCategory category
      = LocalizableCategory.getCategory(Category.SYS_SERVER, "SessionManagement");

  /**
   * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
   */
  private static final long DEFAULT_TIMEOUT = 30 * 60 * 1000; // 30 minutes

  private long defaultTimeout = DEFAULT_TIMEOUT;
  private Session lastSession = null;
  private List lifecycleListeners = new ArrayList();
  private List sessionAttributeListeners = new ArrayList();
  private List sessionPropertyListeners = new ArrayList();
  private List sessionDeletionListeners = new ArrayList();
  private SessionStore store;

  /**
   * Creates a SessionManager working on the given store.
   *
   * @param store The session store
   */
  public SessionManagerImpl(SessionStore store) {
    // The tracers are registered before any other listener. Notification runs from the end of each
    // list, so they are told last.
    addSessionAttributeListener(new SessionAttributeTracer());
    addSessionLifecycleListener(new SessionLifecycleTracer());
    addSessionPropertyListener(new SessionPropertyTracer());
    this.store = store;
  }

  /**
   * Gets the session associated with the currently processed request.
   *
   * @return the session or <b>null</b> if no session was created (via a method of the class CurrentSession)
   */
  public com.sap.vmc.session.Session getCurrentSession()
  {
    return getSession(false);
  }

  /**
   * Gets the id of the currently processed session.<p>
   *
   * Equivalent to
   * <code>
   *  Session currentSession = sessionManager.getSession(false);
   *
   *   if (currentSession == null) {
   *     return null;
   *   }
   *   else {
   *      return currentSession.getId();
   *   }
   * </code>
   */
  public String getCurrentSessionId()
  {
    Session session = getSession(false);

    if (session == null) {
      return null;
    }
    else {
      return session.getId();
    }
  }

  /**
   *  Defines a max size for the session
   */
  public void setMaxSessionSize(int size) {
    // Zero and negative sizes are ignored, and the store keeps its previous limit.
    if (size > 0) {
      store.defineMaxSessionSize(size);
    }
  }

  /**
   *  Returns the max value for the session
   */

  public int getMaxSessionSize() {
    return store.getMaxSessionSize();
  }

  /**
    *  Returnes true when a session with id sessionId exists
    */
  public boolean isSessionAvailable(String sessionId) {
    return store.isSessionAvailable(sessionId);
  }



  /**
   * Gets (and create if requested) a session associated with
   * the currently processed request.
   *
   * @param create Tells whether a new session shall be created,
   *               if the request refers to no session.
   * @return the session
   */
  public Session getSession(boolean create)
  {
    // The session already current for this request wins. Otherwise the store's associated session
    // is loaded. A new session is created only if both are absent and create is true.
    Session currSession = store.getCurrentSession();
    if (currSession == null) {
      currSession = loadAssociatedSession();
      // A new session becomes the current session and the last session before it is returned. Its
      // user name is then taken from the store.
      if ((currSession == null) && create) {
        SessionImpl session = createSession(defaultTimeout, null);
        session.getMetaData().setUserame(store.getUserName());
        return session;
      }
    }

    return currSession;
  }

  /**
   * Gets (and create if requested) a session associated with
   * the currently processed request.
   *
   * @param create Tells whether a new session shall be created,
   *               if the request refers to no session.
   * @param timeout The timeout (in milliseconds) to be used in the case of
   *                a newly created session.
   * @return the session
   */
  public Session getSession(boolean create, long timeout)
  {
    Session currSession = store.getCurrentSession();
    if (currSession == null) {
      currSession = loadAssociatedSession();
      if ((currSession == null) && create) {
         SessionImpl session = createSession(timeout, null);
        session.getMetaData().setUserame(store.getUserName());
        return session;
      }
    }

    return currSession;
  }

  public Session getSession(boolean create, String sessionType)
  {
    Session currSession = store.getCurrentSession();
    if (currSession == null) {
      currSession = loadAssociatedSession();
      if ((currSession == null) && create) {
        // The type is passed to the store when the id is generated, and it is also written into
        // the new session's metadata.
        SessionImpl session = createSession(defaultTimeout, sessionType);
        session.getMetaData().setType(sessionType);
        session.getMetaData().setUserame(store.getUserName());
        return session;
      }
    }
    return currSession;
  }

  /**
   * Gets (and create if requested) a session associated with
   * the currently processed request.
   *
   * @param create Tells whether a new session shall be created,
   *               if the request refers to no session.
   * @param timeout The timeout (in milliseconds) to be used in the case of
   *                a newly created session.
   * @return the session
   */
  public Session getSession(boolean create, long timeout, String sessionType)
  {
    Session currSession = store.getCurrentSession();
    if (currSession == null) {
      currSession = loadAssociatedSession();
      if ((currSession == null) && create) {
        SessionImpl session = createSession(timeout, sessionType);
        session.getMetaData().setType(sessionType);
        session.getMetaData().setUserame(store.getUserName());
        return session;
      }
    }
    return currSession;
  }

  /**
   * This returns only the session already current in the store, and never loads one.
   */
  public Session getCurrenProcessingSession() {
    return store.getCurrentSession();
  }

  private SessionImpl createSession(long timeout, String sessionType)
  {
    String sessionId = store.generateSessionId(sessionType);
    return createSession(sessionId, timeout);
  }

  /**
   * The creating listeners get only the id, because they run before the session object exists. The
   * created listeners run after the session is current.
   */
  private SessionImpl createSession(String sessionId, long timeout)
  {
    notifySessionCreating(sessionId);
    SessionImpl session = new SessionImpl(sessionId, timeout, this);
    // New and loaded sessions share the manager's own listener lists, so listeners added later
    // also reach sessions that already exist.
    session.setAttributeListeners(sessionAttributeListeners);
    session.setPropertyListeners(sessionPropertyListeners);
    store.setCurrentSession(session);
    // lastSession keeps a reference that clearCurrentSession does not drop, so a session can stay
    // reachable until clearLastSession, store or delete clears it.
    lastSession = session;
    notifySessionCreated(session);

    return session;
  }

  public void clearCurrentSession()
  {
    store.setCurrentSession(null);
  }

  /**
   *
   * Additional functionality:
   * It may happen, that more than one session remains in memory.
   * When a new session is created, the old session is not cleared.
   *
   */

  public Session getLastSession()
  {
    return lastSession;
  }

  /**
   * Additional functionality:
   * It may happen, that more than one session remains in memory.
   * Ensures, that all sessions will be removed from the memory.
   */

  public void clearLastSession()
  {
    lastSession = null;
  }

   /**
    * Gets a list of all stored session IDs which are responsable by the manager
    */
  public String[] getAllSessionIds()
  {

    try {
       SessionMetaData[] metaData = store.getAllSessionMetaData();
       // The ids are in the same order as the store's metadata. After a storage error an empty
       // array is returned, not null.
       String[] result = new String[metaData.length];
       for (int i = 0; i < metaData.length; i++) {
         result[i] = metaData[i].getSessionId();
       }
       return result;
    } catch (SessionStorageException ex) {
      category.logThrowable(500, location, "SVMCRT_SESSION_MGM", 12, "Cannot retrieve session metadata.", ex);
    }
    return new String[0];
  }

  /**
   * Returns all metadata of the sessions.
   *
   * @return a list of metadata objects
   */
  public SessionMetaData[] getAllSessionMetaData() throws SessionStorageException
  {
    return store.getAllSessionMetaData();
  }

  /**
   * Returns the metadata of the session with the given <code>sessionId</code>.
   *
   * @return the meta data object or <code>null</code> if no session for the given <code>sessionId</code>
   * exists.
   */
  public SessionMetaData getSessionMetaData(String sessionId) throws SessionStorageException
  {
    return store.getSessionMetaData(sessionId);
  }

  /**
   * Returns the meta data of the session object that is currently processed by this, if that session exists.
   *
   * @return the meta data object or <code>null</code>.
   */
  public SessionMetaData getCurrentSessionMetaData()
  {
    // This may load the associated session, and that makes it current, but it never creates one.
    Session session = getSession(false);

    if (session != null) {
      return session.getMetaData();
    }
    else {
      return null;
    }
  }

  /**
   * Returns the id of session which is processed by the request.
   * If there is no processed session, the session id associated with the
   * request by the store is returned.
   */
  public String getOnlySessionId()
  {
    // This never loads or creates a session. With no current session it returns only the id the
    // store associates with the request.
    Session currSession = store.getCurrentSession();
    if (currSession == null) {
      return store.getAssociatedSessionID();
    }
    else {
      return currSession.getId();
    }
  }

  /**
   * Returns the size of the session as reported by the store.
   *
   * @param sessionMetaData the meta data object of the session
   * @return the size of the session
   */
  public long getSize(SessionMetaData sessionMetaData)
  {
    return store.getSize(sessionMetaData);
  }

  /**
   * Set the default idle timeout in milliseconds
   * @param timeout timeout in milliseconds used for newly created sessions if no other timeout is given
   */
  public void setDefaultTimeout(long timeout) {
    // The value is not checked. It applies only to sessions created after this call.
    defaultTimeout = timeout;
  }

  private final class TimeoutLock implements Serializable {}
  private final TimeoutLock timeoutLock = new TimeoutLock();

  /**
   * Handles the expiration of sessions.
   */
  public void handleTimeouts()
    {
        boolean debug = location.beDebug();
        Session currentSession = store.getCurrentSession();

        // Only one sweep runs at a time on this manager. The lock is a private instance rather
        // than this object, so code that synchronizes on the manager cannot block or join a sweep.
        synchronized (timeoutLock)
        {
            // The time is taken once, so every session in this sweep is compared against the same
            // moment.
            long actualTime = System.currentTimeMillis();

            if (debug)
                location.debugT("handleTimeouts", "Timout handling started with actualTime=<{0}>.",
                    new Object[] {Utility.formatDate(actualTime)});

            // The store is prepared once per sweep, before any isSessionConsistent check in the
            // loop below.
            store.prepareStorageForConsistencyCheck();

            // This holds the id of the session being handled when a storage error ends the loop,
            // so the log names it. If the error comes before the loop, the placeholder is logged
            // instead.
            String sessionId = "<unknown>";
            try {
                SessionMetaData[] sessions = store.getAllSessionMetaData();

                for (int i = 0; i < sessions.length; i++)
                {
                    SessionMetaData metaData = sessions[i];
                    sessionId = metaData.getSessionId();
                    long lastAccessedTime = metaData.getLastAccessedTime();
                    long maxTimeout = metaData.getMaxTimeout();
                    long minTimeout = metaData.getMinTimeout();

                    // Each session falls into the first branch that matches, so the order of these
                    // checks matters. The processing session and sessions in use are never expired
                    // here. Inconsistent sessions are deleted before any timeout test. Sessions
                    // the store calls non-removable are never timed out here. Big sessions are
                    // handed to the store before the max or min timeout is checked.
                    if (currentSession != null && sessionId.equals(currentSession.getId()))
                    {
                        if (debug)
                            location.debugT("handleTimeouts", "Session <{0}> is the processing session, skipping it.", new Object[] {sessionId});
                    }
                    else if (metaData.isInUse())
                    {
                        if (debug)
                            location.debugT("handleTimeouts", "Session <{0}> is in use, skipping it.", new Object[] {sessionId});
                    }
                    else if (!store.isSessionConsistent(metaData))
                    {
                        location.debugT("handleTimeouts", "The session <{0}> is not consistent. All its data is going to be removed.", new Object[] {sessionId});
                        // The type is cleared just before delete(), which refuses sessions the
                        // store does not consider removable. Taking this line out would let such a
                        // session stay in storage.
                        metaData.setType(""); // make it removable
                        delete(metaData);
                    }
                            else if (!store.isSessionRemovable(metaData))
                            {
                                if (debug)
                                 location.debugT("handleTimeouts", "The timeout of session <{0}> is ignored. Only removable sessions can be handled "
                                        + "after expired timeout.", new Object[] {sessionId});
                            }
                    else if (metaData.isBigSession())
                    {
                      location.debugT("handleTimeouts", "The timeout of the big session <{0}> is going to be special treated.", new Object[] {sessionId});
                      store.treatBigSessionTimeout(metaData, this);

                    }
                    else if ((lastAccessedTime + maxTimeout) < actualTime)
                    {
                        if (debug)
                            location.debugT("handleTimeouts", "Session with sessionId=<{0}> is completely expired with minTimeout=<{1}>, maxTimeout=<{2}>, "
                                            + "lastAccessedTime=<{3}>.",
                                            new Object[] {metaData.getSessionId(), new Long(minTimeout), new Long(maxTimeout), Utility.formatDate(
                                                    lastAccessedTime)});

                        handleTimeoutFullyExpired( null, metaData );
                    } //completely expired
                    else if ((lastAccessedTime + minTimeout) < actualTime)
                    {
                        if (debug)
                            location.debugT("handleTimeouts", "Session with sessionId=<{0}> is partly expired with minTimeout=<{1}>, maxTimeout=<{2}>, "
                                            + "lastAccessedTime=<{3}>.",
                                            new Object[] {metaData.getSessionId(), new Long(minTimeout), new Long(maxTimeout), Utility.formatDate(
                                                    lastAccessedTime)});

                        handleTimeoutPartlyExpired( null, actualTime, metaData );
                    } //partly expired
                    else
                    {
                        if (debug)
                            location.debugT("handleTimeouts", "Session with sessionId=<{0}> is not expired.", new Object[] {metaData.getSessionId()});
                    } //Session Not Expired
                }
            } catch (SessionStorageException ex)
            {
                category.logThrowable(500, location, "SVMCRT_SESSION_MGM", 8,
                    "Error during session invalidation with sessionId=<{0}>.", sessionId, ex);
            }
        }

        // The processing session is read before the lock and put back after the sweep, so the
        // request that ran the sweep keeps its session as current and as the last session. A
        // session the sweep left invalid is not put back.
        if ((currentSession != null) && currentSession.isValid())
        { // always try to re-insert the processing session
            store.setCurrentSession(currentSession);
            lastSession = currentSession;
        }
        location.debugT("handleTimeouts", "Timout handling finished.");
    }

  /**
   * Handles the expiration of processed session.
   */
    public void handleCurrentSessionTimeout()
    {
        boolean debug = location.beDebug();
        Session currentSession = store.getCurrentSession();
        // With no current session this method does nothing.
        if ( currentSession != null )
        {
            try {
                SessionMetaData metaData = currentSession.getMetaData();
                long lastAccessedTime = metaData.getLastAccessedTime();
                long maxTimeout = metaData.getMaxTimeout();
                long minTimeout = metaData.getMinTimeout();
                long actualTime = System.currentTimeMillis();

                if ((lastAccessedTime + maxTimeout) < actualTime)
                {
                    if (debug)
                        location.debugT("hanhandleLocalTimeout", "Session with sessionId=<{0}> is completely expired with minTimeout=<{1}>, maxTimeout=<{2}>, "
                                        + "lastAccessedTime=<{3}>.",
                                        new Object[] {metaData.getSessionId(), new Long(minTimeout), new Long(maxTimeout), Utility.formatDate(
                                                lastAccessedTime)});

                    handleTimeoutFullyExpired( currentSession, metaData );
                } //completely expired
                else if ((lastAccessedTime + minTimeout) < actualTime)
                {
                    if (debug)
                        location.debugT("handleLocalTimeout", "Session with sessionId=<{0}> is partly expired with minTimeout=<{1}>, maxTimeout=<{2}>, "
                                        + "lastAccessedTime=<{3}>.",
                                        new Object[] {metaData.getSessionId(), new Long(minTimeout), new Long(maxTimeout), Utility.formatDate(
                                                lastAccessedTime)});

                    handleTimeoutPartlyExpired( currentSession, actualTime, metaData );
                } //partly expired
                else
                {
                    if (debug)
                        location.debugT("handleLocalTimeout", "Session with sessionId=<{0}> is not expired.", new Object[] {metaData.getSessionId()});
                } //Session Not Expired
            }
            catch (SessionStorageException ex)
            {
                category.logThrowable(500, location, "SVMCRT_SESSION_MGM", 8,
                    "Error during session invalidation with sessionId=<{0}>.", currentSession.getId(), ex);
            }
        }
    }

  /**
   * Handles the fully expired sessions and also the current session.
   */
    private void handleTimeoutFullyExpired(Session session, SessionMetaData metaData) throws SessionStorageException
    {
        boolean debug = location.beDebug();
        String sessionId = metaData.getSessionId();
        // The sweep passes null and the session is loaded here. The current-session path passes
        // its own session, which is used as it is.
        if ( session == null )
        {
            session = loadSilently(metaData);
            finishLoadedSession(session);
            if (debug)
                location.debugT("handleTimeoutFullyExpired",
                                "Loaded session with id=<{0}> from store. Store returned <{1}>",
                                new Object[] {sessionId, session});
        }

        if (debug)
            location.debugT("handleTimeoutFullyExpired",
                            "Loaded session with id=<{0}> from store. Found session is <{1}>",
                            new Object[] {sessionId, session});

        if (debug)
            location.debugT("handleTimeoutFullyExpired", "Expiring session with id=<{0}>", new Object[] {sessionId});

        // A session the store cannot load is only logged. Nothing is invalidated and nothing is
        // removed here.
        if (session != null)
        {
            if (session instanceof Session)
            {
                if (debug)
                    location.debugT("handleTimeoutFullyExpired", "Invalidating session with id=<{0}>",
                                    new Object[] {sessionId});

                ((SessionController) session).invalidate(SessionInvalidationReason.TIMEOUT);
            }
            if (debug)
                location.debugT("handleTimeoutFullyExpired", "Removing session from storage session with id=<{0}>",
                                new Object[] {sessionId});

        }
    }

  /**
   * Handles the partially expired sessions.
   */
    private void handleTimeoutPartlyExpired(Session session, long actualTime, SessionMetaData metaData)
        throws SessionStorageException
    {
        boolean debug = location.beDebug();
        String sessionId = metaData.getSessionId();
        // With no session passed in, it is loaded from the store without becoming the current
        // session and is then given this manager and its listeners.
        if ( session == null )
        {
          session = loadSilently(metaData);
          finishLoadedSession(session);
          if (debug)
              location.debugT("handleTimeoutPartlyExpired", "Loaded session with id=<{0}> from store. Store returned <{1}>",
                              new Object[] {sessionId, session});
        }

        // State 2 is kept when there is no session object to ask, so nothing is changed for that
        // session.
        int state = 2;
        if (session instanceof Session)
        {
          state = ((SessionController) session).handleTimeout(actualTime);

          if (debug)
              location.debugT("handleTimeoutPartlyExpired",
                              "Called handleTimeout on the session itself for id=<{0}>. Method returned <{1}>",
                              new Object[] {sessionId, new Integer(state)});
        }

        // 1: still valid, 2: nothing to do, 3: fully invalid
        switch (state)
        {
          case 1:

            if ( session != null )
            {
              store.updateSession(session, this);
            }

            break;

          case 2:
            break;

          case 3:
            // For state 3 the session is invalidated first and its stored data is removed
            // afterwards.
            session.invalidate();
            store.remove(metaData, this);
            break;

          default: throw new IllegalStateException("Wrong state returned by Session.handleTimeout()");
        }
    }

  /**
   * Stores the session in the persistent storage and
   * notifies SessionLifecycleListeners.
   *
   */
  public void store(Session session)
  {
    // A null session is rejected before any listener is called.
    if (session == null)
    {
      throw new NullPointerException("session");
    }

    // The id is kept as a string because the stored notification gets only the id, and the failure
    // log needs it after the store call.
    String sessionId = session.getId(); // don't save the reference to Session object for safety reasons
    notifySessionStoring(session);

    try
    {
      // An invalid session is removed by id instead of being stored, and lastSession is kept. A
      // valid session that is stored clears lastSession.
      if ( !session.isValid() )
      {
          store.remove(session.getId(), this);
      }
      else
      {
        store.store(session, this);
        lastSession = null;
      }
    }
    catch (SessionStorageException ex)
    {
      category.logThrowable(500, location,
                            "SVMCRT_SESSION_MGM", 7, "Unable to update the session with sessionId <{0}>",
                            sessionId, ex);
    }

    // The stored notification is sent even when storing or removing failed, because the exception
    // is logged and not rethrown.
    notifySessionStored(sessionId);
  }

  /**
   * Loads the session given by the id without creating a new one.
   */
  public Session load(String sessionId)
  {
    return load(sessionId, false);
  }

  /**
   *
   * load the session given by the id and attach the session to this manager.
   * If the session could not be loaded and <code>create</code> is set, a new session is created.
   *
   */
  public Session load(String sessionId, boolean create)
  {
    return load(sessionId, create, defaultTimeout);
  }

  public Session load(String sessionId, boolean create, long timeout)
  {
    // A null id is rejected before the loading listeners are told.
    if (sessionId == null)
    {
      throw new NullPointerException("sessionId");
    }

    notifySessionLoading(sessionId);
    Session session ;

    try
    {
      // A session that loads successfully becomes both the current session and the last session.
      // If the store returns null, the not-loaded listeners are told and the current session is
      // left as it was.
      session = store.load(sessionId, this);
      if (session == null)
      {
        notifySessionNotLoaded(sessionId);
        session = null;
      }
      else
      {
        finishLoadedSession(session);
        lastSession = session;
        store.setCurrentSession(session);
        notifySessionLoaded(session);
      }
    }
    catch (SessionStorageException ex)
    {
      category.logThrowable(500, location,
                            "SVMCRT_SESSION_MGM", 6, "Unable to load session with sessionId [{0}]",
                            sessionId, ex);
      return null;
    }

    // A new session keeps the requested id, unlike getSession, which asks the store for a new id.
    if (create && (session == null))
    {
      SessionImpl new_session = createSession(sessionId, timeout);
      new_session.getMetaData().setUserame(store.getUserName());
      return new_session;
    }
    else
    {
      return session;
    }
  }



  /**
   * Only a session that loads is returned. A missing associated id and a failed load both give
   * null.
   */
  private Session loadAssociatedSession()
  {
    String sessionId = store.getAssociatedSessionID();
    if (sessionId != null) {
       Session session = load(sessionId);
       if (session != null) {
         return session;
       }
    }

    return null;
  }

  /**
	 * Finalizes the session object's initialization (after loading).
	 * Needed half-setup ('sleeping') sessions.
	 *
	 * @param session the session object.
	 */
  void finishLoadedSession(Session session)
  {
    if (session == null)
    {
      return;
    }

    // Every session handed here must be a SessionController, or the cast fails.
    SessionController sessionController = (SessionController) session;
    sessionController.setSessionManager(this);
    sessionController.setAttributeListeners(sessionAttributeListeners);
    sessionController.setPropertyListeners(sessionPropertyListeners);
    // A loaded session is marked as not new and not dirty, so the load itself does not count as a
    // change.
    sessionController.setNotNew();
    sessionController.clearDirty();
  }

  /**
   * Method to be used for loading sessions while overseeing the life time of the session.
   * The loaded session is not bound to a SessinController.
   *
   */
   public Session loadSilently(SessionMetaData sessionMetaData) throws SessionStorageException
  {
     return store.load(sessionMetaData, this);
  }

  /**
   * Removes the session from the persistent storage and
   * notifies SessionDeletionListeners.
   *
   */
  public void delete(SessionMetaData sessionMetaData) throws SessionStorageException
  {
    String sessionId = sessionMetaData.getSessionId();

    // A session that is not removable is only logged as a warning, and nothing is removed.
    if ( !store.isSessionRemovable(sessionMetaData) )
    {
      location.warningT("The removing of session <" + sessionId +
            "> was refused. Only removable sessions can be " +
            "removed.");
      return;
    }

    // If the deleted session is the last session, that reference is dropped even when removal then
    // fails.
    if (lastSession != null && sessionId.equals(lastSession.getId()))
    {
      lastSession = null;
    }

    try
    {
      store.remove(sessionMetaData, this);

      // A failing deletion listener is logged and not thrown, so the caller still sees the removal
      // as successful. A storage error is logged and then rethrown.
      try
      {
        notifySessionDeleted(sessionId);
      }
      catch (Throwable th)
      {
        location.errorT("An error occurred by executing registered SessionDeletionListeners.");
      }
    }
    catch (SessionStorageException ex)
    {
      category.logThrowable(500, location,
                            "SVMCRT_SESSION_MGM", 8, "Error during session deletion with sessionId [{0}]",
                            sessionId, ex);
      throw ex;
    }
  }

  /**
   * Method to delete the session - should be used only by SessionController on invalidating
   *
   */
  void deleteInvalidatedSession(String sessionId)
  {
    if (lastSession != null && sessionId.equals(lastSession.getId()))
    {
      lastSession = null;
    }

    try
    {
      store.remove(sessionId, this);

      try
			{
				notifySessionDeleted(sessionId);
			}
			catch (Throwable th)
			{
				location.errorT("An error occurred by executing registered SessionDeletionListeners.");
			}
    }
    catch (SessionStorageException ex)
    {
      category.logThrowable(500, location,
                            "SVMCRT_SESSION_MGM", 8, "Error during session deletion with sessionId [{0}]",
                            sessionId, ex);
    }
  }

  SessionStore getSessionStore() {
    return store;
  }

  /*********************************/
  /* Session Event Framework
  /*********************************/

  /**
   * Registers the provided SessionLifecycleListener for status changes of a session.
   *
   * @param listener The listener to be registered.
   */
  public void addSessionLifecycleListener(SessionLifecycleListener listener)
  {
    synchronized(lifecycleListeners)
    {
      lifecycleListeners.add(listener);
    }
  }

  /**
   * Unregisters the provided SessionLifecycleListener for status changes of a session.
   *
   * @param listener The listener to be unregistered.
   */
  public void removeSessionLifecycleListener(SessionLifecycleListener listener)
  {
    synchronized(lifecycleListeners)
    {
      lifecycleListeners.remove(listener);
    }
  }

  /**
   * Registers the provided SessionAttributeListener for session attribute changes.
   *
   * @param listener The listener to be registered.
   */
  public void addSessionAttributeListener(SessionAttributeListener listener)
  {
    synchronized(sessionAttributeListeners)
    {
      sessionAttributeListeners.add(listener);
    }
  }

  /**
   * Unregisters the provided SessionAttributeListener.
   *
   * @param listener The listener to be unregistered.
   */
  public void removeSessionAttributeListener(SessionAttributeListener listener)
  {
    synchronized(sessionAttributeListeners)
    {
      sessionAttributeListeners.remove(listener);
    }
  }

  /**
   * Registers the provided SessionPropertyListener for session property changes.
   *
   * @param listener The listener to be registered.
   */
  public void addSessionPropertyListener(SessionPropertyListener listener)
  {
    synchronized(sessionPropertyListeners)
    {
      sessionPropertyListeners.add(listener);
    }
  }

  /**
   * Unregisters the provided SessionPropertyListener.
   *
   * @param listener The listener to be unregistered.
   */
  public void removeSessionPropertyListener(SessionPropertyListener listener)
  {
    synchronized(sessionPropertyListeners)
    {
      sessionPropertyListeners.remove(listener);
    }
  }

  /**
   * Registers a listener which is informed about deletion of one session.
   *
   * @param listener The listener to be registered.
   */
  public void addDeletionListener(SessionDeletionListener listener) {
    synchronized(sessionDeletionListeners)
    {
      sessionDeletionListeners.add(listener);
    }
  }

  /**
   * Unregisters a SessionDeletionListener for the deletion of sessions.
   *
   * @param listener The listener to be unregistered.
   */
  public void removeDeletionListener(SessionDeletionListener listener) {
    synchronized(sessionDeletionListeners)
    {
      sessionDeletionListeners.remove(listener);
    }
  }



  /*********************************/
  /* Callback methods for SessionControllers
  /*********************************/

  void notifySessionDataInvalidating(Session session,
                                     SessionData sessionData,
                                     SessionInvalidationReason invalidationReason)
  {
    SessionLifecycleEvent evt = new SessionLifecycleEvent(session, 8);

    synchronized (lifecycleListeners)
    {
      // Listeners are notified in reverse order of registration while the list is locked. A
      // listener that adds or removes listeners on this manager from inside a callback runs on the
      // same thread, so it can do so without blocking.
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionDataInvalidating(evt, session, sessionData, invalidationReason);
      }
    }
  }

  void notifySessionInvalidating(Session session,
                                 SessionInvalidationReason invalidationReason)
  {
    SessionLifecycleEvent evt = new SessionLifecycleEvent(session, 3);

    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionInvalidating(evt, session, invalidationReason);
      }
    }
  }

  void notifySessionInvalidated(String sessionId,
                                SessionInvalidationReason invalidationReason)
  {
    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionInvalidated(sessionId, invalidationReason);
      }
    }
  }

  void notifySessionDataInvalidated(Session session,
                                    String appName,
                                    SessionInvalidationReason invalidationReason)
  {
    SessionLifecycleEvent evt = new SessionLifecycleEvent(session, 7);

    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionDataInvalidated(evt, session, appName, invalidationReason);
      }
    }
  }

  void notifySessionDataCreating(Session session,
                                 String appName)
  {
    SessionLifecycleEvent evt = new SessionLifecycleEvent(session, 6);

    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionDataCreating(evt, session, appName);
      }
    }
  }

  void notifySessionDataCreated(Session session,
                                SessionData sessionData)
  {
    SessionLifecycleEvent evt = new SessionLifecycleEvent(session, 6);

    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionDataCreated(evt, session, sessionData);
      }
    }
  }


  /*********************************/
  /* Callback methods for SessionManager
  /*********************************/

  private void notifySessionCreating(String sessionId)
  {
    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionCreating(sessionId);
      }
    }
  }

  private void notifySessionCreated(Session session)
  {
    SessionLifecycleEvent evt = new SessionLifecycleEvent(session, 4);

    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionCreated(evt, session);
      }
    }
  }

  private void notifySessionLoading(String sessionId)
  {
    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionLoading(sessionId);
      }
    }
  }

  private void notifySessionNotLoaded(String sessionId)
  {
    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionNotLoaded(sessionId);
      }
    }
  }

  private void notifySessionLoaded(Session session)
  {
    SessionLifecycleEvent evt = new SessionLifecycleEvent(session, 1);

    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionLoaded(evt, session);
      }
    }
  }

  private void notifySessionStoring(Session session)
  {
    SessionLifecycleEvent evt = new SessionLifecycleEvent(session, 2);

    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionStoring(evt, session);
      }
    }
  }

  private void notifySessionStored(String sessionId)
  {
    synchronized (lifecycleListeners)
    {
      for (int i = lifecycleListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionLifecycleListener s = (SessionLifecycleListener) lifecycleListeners.get(i);
        s.sessionStored(sessionId);
      }
    }
  }

  private void notifySessionDeleted(String sessionId)
  {
    synchronized (sessionDeletionListeners)
    {
      for (int i = sessionDeletionListeners.size() - 1 ; i >= 0 ; i--)
      {
        SessionDeletionListener s = (SessionDeletionListener) sessionDeletionListeners.get(i);
        s.sessionDeleted(sessionId);
      }
    }
  }

  private SessionStore oldStorage = null;
  /**
   * Replaces the registered SessionStore of this SessionManager.
   *
   * @param newStore The new SessionStore.
   * @return the replaced SessionStore.
   */
  public SessionStore replaceSessionStore(SessionStore newStore)
  {
    // Only one earlier store is remembered. A second replacement first reverts to that earlier
    // store and then replaces it, so the returned store is always the one saved at the first
    // replacement.
    if (oldStorage == null) {
      SessionStore oldStore = store;
      oldStorage = store;
      store = newStore;
      return oldStore;
    }
    else {
      revertSessionStore();
      return replaceSessionStore(newStore);
    }
  }

  /**
   * The saved store becomes current again, and the saved slot is cleared.
   */
  public void revertSessionStore() {
    store = oldStorage;
    oldStorage = null;
  }
}
