package com.sap.spe.base.util.event;

import java.util.EventListener;

/**
 * The interface defining a Listener for the StatusEvent.
 *
 *
 */
public interface StatusListener extends EventListener
{

  /**
   * Display a new status message.
   *
   * @param statusEvent The status event containing the message.
   */
  public void setStatusMessage(StatusEvent statusEvent);

  /**
   * Remove all or specific status messages.
   *
   * @param clearEvent The clear event identifying the status messages.
   */
  public void clearStatusMessage(StatusEvent clearEvent);

} // End of interface StatusListener
