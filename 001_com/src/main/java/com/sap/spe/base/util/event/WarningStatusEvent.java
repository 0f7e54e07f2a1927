package com.sap.spe.base.util.event;

/**
 * A message in the status area of the view indicating a special condition.
 *
 *
 */
public class WarningStatusEvent extends com.sap.spe.base.util.event.StatusEvent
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
  public WarningStatusEvent(Object source, String messageArea, int messageNumber, String[] messageArguments, String message, String context, boolean popUp)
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
  public WarningStatusEvent(Object source, String messageArea, int messageNumber, String[] messageArguments, String message, String context)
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
  public WarningStatusEvent(Object source, String message, String context)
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
   * @param popup Open a message?
   */
  public WarningStatusEvent(Object source, String message, String context, boolean popup)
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
  public WarningStatusEvent(Object source, String message)
  {

    // Unlike the Error and Info variants, this passes an empty context rather than null, so
    // listeners comparing contexts see "" here.
    this(source, message, "", false);

  }

} // End of class WarningStatusEvent
