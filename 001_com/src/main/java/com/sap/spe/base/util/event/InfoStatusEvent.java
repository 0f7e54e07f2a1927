package com.sap.spe.base.util.event;

/**
 * A message in the status area of the view providing useful (additional) information.
 *
 *
 */
public class InfoStatusEvent extends StatusEvent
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
  public InfoStatusEvent(Object source, String messageArea, int messageNumber, String[] messageArguments, String message, String context, boolean popUp)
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
  public InfoStatusEvent(Object source, String messageArea, int messageNumber, String[] messageArguments, String message, String context)
  {

    // Same order as the superclass, with no popup.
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
  public InfoStatusEvent(Object source, String message, String context)
  {

    // Leaves the message area empty, so this is not a T100 message.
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
  public InfoStatusEvent(Object source, String message, String context, boolean popup)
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
  public InfoStatusEvent(Object source, String message)
  {

    // Uses a null context with no popup.
    this(source, message, null, false);

  }

} // End of class InfoStatusEvent
