package com.sap.spe.base.util.event;

/**
 * Event to tell clients of the status view to remove all information currently displayed within
 * the status area of the view.
 *
 *
 */
public class ClearAllStatusEvent extends com.sap.spe.base.util.event.StatusEvent
{

  /**
   * Create a new ClearAllStatusEvent instance.
   *
   * @param source The entity firing the event.
   *
   * @param context The context the status belongs to.
   */
  public ClearAllStatusEvent(Object source, String context)
  {

    // An empty message area makes isT100Message return false for a clear event.
    super(source, "", context);

  }

  /**
   * Create a new ClearAllStatusEvent instance.
   *
   * @param source The entity firing the event.
   */
  public ClearAllStatusEvent(Object source)
  {

    // A null context is passed on here.
    this(source, null);

  }

} // End of class ClearAllStatusEvent
