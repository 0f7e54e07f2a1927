package com.sap.vmc.RFCContainer;

import com.sap.vmc.session.SessionData;

/**
 * Source of the session data for the current thread; unlike Call, it needs no running RFC call
 * object.
 */
public interface ContainerInfo {
  /**
   * Returns global session data associated with the current thread.
   */
  SessionData getGlobalSessionData();

  /**
   * Returns local session data associated with the current thread.
   */
  SessionData getLocalSessionData();
}
