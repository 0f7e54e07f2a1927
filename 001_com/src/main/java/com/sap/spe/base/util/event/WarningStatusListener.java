package com.sap.spe.base.util.event;

/**
 * The interface defining a Listener for the WarningStatusEvent.
 *
 *
 */
public interface WarningStatusListener extends StatusListener
{

  /**
   * Display a new message in the status area of the view.
   *
   * @param statusEvent The status event containing the message.
   */
  public void setStatusMessage(WarningStatusEvent statusEvent);

  /**
   * Remove a previous (warning) message from the status area of the view.
   *
   * @param statusEvent The status event containing the message.
   */
  public void clearStatusMessage(WarningStatusEvent statusEvent);

} // End of interface WarningStatusListener
