package com.sap.spe.base.util.event;

/**
 * The interface defining a Listener for the ErrorStatusEvent.
 *
 *
 */
public interface ErrorStatusListener extends StatusListener
{

  /**
   * Display a new message in the status area of the view.
   *
   * @param statusEvent The status event containing the message.
   */
  public void setStatusMessage(ErrorStatusEvent statusEvent);

  /**
   * Remove a previous (error) message from the status area of the view.
   *
   * @param statusEvent The status event containing the message.
   */
  public void clearStatusMessage(ErrorStatusEvent statusEvent);

} // End of interface ErrorStatusListener
