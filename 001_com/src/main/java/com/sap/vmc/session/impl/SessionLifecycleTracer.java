package com.sap.vmc.session.impl;

import com.sap.vmc.logging.Location;
import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionData;
import com.sap.vmc.session.event.SessionInvalidationReason;
import com.sap.vmc.session.event.SessionLifecycleEvent;
import com.sap.vmc.session.event.SessionLifecycleListener;

import java.io.Serializable;

/**
 * Implementation of SessionLifecycleListener which traces the
 * session lifecylce management related events.
 */
public class SessionLifecycleTracer
     implements SessionLifecycleListener, Serializable {

  /** Location specific to this class needed for logging/tracing */
  private static final Location location =
                           Location.getLocation("com.sap.vmc.session.Lifecycle");

  /**
   * Called if a new session with sessionId is being created.
   *
   * @param sessionId   The sessionId of the session.
   */
  public void sessionCreating(String sessionId) {
    // Every callback checks beDebug first, so the argument array is not built and nothing is
    // formatted unless debug tracing is on.
    if (location.beDebug()) {
      location.debugT("Trying to create session with sessionId=<{0}>.",
          new Object[] { sessionId });
    }
  }

  /**
   * Called if a new session was created.
   *
   * @param evt The event causing the callback.
   * @param session   The new created session.
   */
  public void sessionCreated(SessionLifecycleEvent evt, Session session) {
    if (location.beDebug()) {
      // The session is passed as the argument, so its toString output appears in the trace,
      // including times and application names.
      location.debugT("Session was created <{0}>.", new Object[] { session });
    }
  }

  /**
   * Called if a session was successfully loaded.
   *
   * @param evt The event causing the callback.
   * @param session   The loaded session.
   */
  public void sessionLoaded(SessionLifecycleEvent evt, Session session) {
    if (location.beDebug()) {
      location.debugT("Successfully loaded session <{0}>.", new Object[] { session });
    }
  }

  /**
   * Called if a new session with the specified session Id is being loaded from
   * a backend.
   *
   * @param sessionId   The sessionId of the session.
   */
  public void sessionLoading(String sessionId) {
    if (location.beDebug()) {
      location.debugT("Trying to load session with sessionId=<{0}>.",
          new Object[] { sessionId });
    }
  }

  /**
   * Called if a new session with the specified session Id is not available on
   * the backend.
   *
   * @param sessionId   The sessionId of the session.
   */
  public void sessionNotLoaded(String sessionId) {
    if (location.beDebug()) {
      location.debugT("Unable to load session with sessionId=<{0}>.",
          new Object[] { sessionId });
    }
  }

  /**
   * Called if session with the sessionId identifier was stored to a
   * persistent backend.
   *
   * @param sessionId     The sessionId of the stored session.
   */
  public void sessionStored(String sessionId) {
    if (location.beDebug()) {
      location.debugT("Successfully stored session with sessionId=<{0}>.",
          new Object[] { sessionId });
    }
  }

  /**
   *
   * Called immediately before a session and its data gets stored to a 
   * persistent backend.
   *
   * @param evt The event causing the callback.
   * @param session   The session being stored.
   */
  public void sessionStoring(SessionLifecycleEvent evt, Session session) {
    if (location.beDebug()) {
      // This runs before the store happens, and sessionStored reports the outcome only by ID.
      location.debugT("Trying to stored session <{0}>.", new Object[] { session });
    }
  }

  /**
   * Called immediately before a session and its data gets
   * invalidated.
   *
   * @param evt The event causing the callback.
   * @param session   The session being invalidated.
   * @param reason The reason for being invalidated
   */
  public void sessionInvalidating(SessionLifecycleEvent evt, Session session,
      SessionInvalidationReason reason) {
    if (location.beDebug()) {
      // The reason is accepted but not written to the trace. Only the session is logged here.
      location.debugT("Trying to invalidate session <{0}>.", new Object[] { session });
    }

  }

  /**
   * Called if a session with the identifier sessionId in all applications
   * has been invalidated.
   *
   * @param sessionId The sessionId of the invalidated session.
   * @param reason The reason for being invalidated
   */
  public void sessionInvalidated(String sessionId, SessionInvalidationReason reason) {
    if (location.beDebug()) {
      // Only the ID is logged, because at this point the session is already invalid and its
      // accessors would throw.
      location.debugT("Successfully invalidated session with sessionId=<{0}>",
          new Object[] { sessionId });
    }
  }

  /**
   * Called immediately before a session data is going to be created.
   *
   * @param evt The event causing the callback.
   * @param session   The parent session where the session data is to be created.
   * @param applicationName   Application name association for the session data.
   */
  public void sessionDataCreating(SessionLifecycleEvent evt, Session session,
              String applicationName) {
    if (location.beDebug()) {
      location.debugT("Tying to create session data container for " +
            "sessionId=<{0}>, applicationName=<{1}>.",
            new Object[]{session.getId(), applicationName});
    }
  }

  /**
   * Called after a session data was successfully created.
   *
   * @param evt The event causing the callback.
   * @param session   The parent session of the session data.
   * @param sessionData   The new session data.
   */

  public void sessionDataCreated(SessionLifecycleEvent evt, Session session, 
                SessionData sessionData) {
    if (location.beDebug()) {
      location.debugT("Successfully created session data container for " +
            "sessionId=<{0}>, applicationName=<{1}>.",
            new Object[]{session.getId(), sessionData.getAppName()});
    }
  }

  /**
   * Called immediately before a session data is going to be invalidated.
   *
   * @param evt The event causing the callback.
   * @param session   The parent session of the session data.
   * @param sessionData   The session data which is going to be invalidated.
   * @param reason The reason for being invalidated
   */
  public void sessionDataInvalidating(SessionLifecycleEvent evt, Session session,
                SessionData sessionData, SessionInvalidationReason reason) {
    if (location.beDebug()) {
      location.debugT("Trying to invalidate session data with sessionId=" +
            "<{0}>, applicationName=<{1}>, reason=<{2}>.",
            new Object[]{session.getId(), sessionData.getAppName(), reason});
    }
  }

  /**
  * Called after a session data has been invalidated.
  *
  * @param evt The event causing the callback.
  * @param session                The parent session of the invalidated session data.
  * @param applicationName        Application name of the invalidated session data.
  * @param reason                 The reason for being invalidated
  */
  public void sessionDataInvalidated(SessionLifecycleEvent evt, Session session,
                String applicationName, SessionInvalidationReason reason) {
    if (location.beDebug()) {
      location.debugT("Successfully invalidated session data with sessionId=" +
            "<{0}>, applicationName=<{1}>, reason=<{2}>.",
            new Object[]{ session.getId(), applicationName, reason });
    }
  }

}
