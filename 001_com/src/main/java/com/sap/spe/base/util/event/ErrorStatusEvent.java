package com.sap.spe.base.util.event;

/**
 * A message in the status area of the view indicating an error condition.
 *
 *
 */
public class ErrorStatusEvent extends StatusEvent
{

  /**
   * Default constructor.
   *
   * @param source The object firing the event.
   *
   * @param message The error message.
   *
   * @param context The context the status belongs to.
   *
   * @param popUp Open a message?
   */
  public ErrorStatusEvent(Object source, String messageArea, int messageNumber, String[] messageArguments, String message, String context, boolean popUp)
  {

    // A null message area is stored as empty and null arguments as an empty array.
    super(source, messageArea, messageNumber, messageArguments, message, context, popUp);

  }

  /**
   * Default constructor.
   *
   * @param source The object firing the event.
   *
   * @param message The error message.
   *
   * @param context The context the status belongs to.
   */
  public ErrorStatusEvent(Object source, String messageArea, String[] messageArguments, int messageNumber, String message, String context)
  {

    // The arguments come before the number here, unlike the other constructors, but are passed on
    // in the order the superclass expects.
    super(source, messageArea, messageNumber, messageArguments, message, context);

  }

  /**
   * Default constructor.
   *
   * @param source The object firing the event.
   *
   * @param message The error message.
   *
   * @param context The context the status belongs to.
   */
  public ErrorStatusEvent(Object source, String message, String context)
  {

    // Leaves the message area empty, so isT100Message returns false and the message number stays
    // 0.
    this(source, message, context, false);

  }

  /**
   * Default constructor.
   *
   * @param source The object firing the event.
   *
   * @param message The error message.
   *
   * @param context The context the status belongs to.
   *
   * @param popup Open a message?
   */
  public ErrorStatusEvent(Object source, String message, String context, boolean popup)
  {

    super(source, message, context, popup);

  }

  /**
   * Default constructor.
   *
   * @param source The object firing the event.
   *
   * @param message The error message.
   */
  public ErrorStatusEvent(Object source, String message)
  {

    // Uses a null context with no popup.
    this(source, message, null, false);

  }

} // End of class ErrorStatusEvent
