package com.sap.spe.base.util.event;

/**
 * The interface defining a Listener for the InfoStatusEvent.
 *
 *
 */
public interface InfoStatusListener extends StatusListener
{

  /**
   * Display a new message in the status area of the view.
   *
   * @param statusEvent The status event containing the message.
   */
  public void setStatusMessage(InfoStatusEvent statusEvent);

  /**
   * Remove a previous (information) message from the status area of the view.
   *
   * @param statusEvent The status event containing the message.
   */
  public void clearStatusMessage(InfoStatusEvent statusEvent);

} // End of interface InfoStatusListener
