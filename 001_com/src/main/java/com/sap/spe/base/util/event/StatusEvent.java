package com.sap.spe.base.util.event;

import java.util.EventObject;

/**
 * The abstract status event class used to generate status messages displayed within the
 * status area of a view.
 *
 *
 */
public abstract class StatusEvent extends EventObject
{

  /**
   * The status message area.
   */
  private String m_messageArea = "";

  /**
   * The status message number.
   */
  private int m_messageNumber;

  /**
   * The message arguments.
   */
  private String[] m_arguments = new String[0];

  /**
   * The status message displayed in the status bar.
   */
  private String m_message;

  /**
   * The context the status belongs to.
   */
  private String _context;

  /**
   * This member is intended to hold the original event source for
   * those events that are fired by a non-visual entity but have
   * an effect on a visual one wrt to the status. Sometimes, the
   * status listener is interested in knowing the source however
   * the source is also an event broadcaster and the status listener
   * in this case has no interest in translating source ids to
   * object though it does depend on this guarantee.
   */
  private Object m_broadcaster;

  /**
   * Holds the popup flag.
   */
  private boolean popup;

  /**
   * Default constructor.
   *
   * @param source The entity firing the event.
   *
   * @param messageArea The message area.
   *
   * @param messageNumber the message number.
   *
   * @param messageArguments the message arguments.
   *
   * @param message The status message.
   *
   * @param context The context the status belongs to.
   *
   * @param popUp Open a message?
   */
  public StatusEvent(Object source, String messageArea, int messageNumber, String[] messageArguments, String message, String context, boolean popUp)
  {
    // Delegates first because the four-argument constructor is the only one that calls
    // super(source); the T100 fields are filled in afterwards.
    this(source, message, context, popUp);

    // The area is trimmed, so an area of only blanks becomes empty and isT100Message then returns
    // false.
    m_messageArea = (messageArea != null) ? messageArea.trim() : "";
    m_messageNumber = messageNumber;
    // The caller's array is stored as given, so later changes by the caller are visible through
    // getMessageArguments.
    m_arguments = (messageArguments != null) ? messageArguments : new String[0];

  }

  /**
   * Default constructor.
   *
   * @param source The entity firing the event.
   *
   * @param messageArea The message area.
   *
   * @param messageNumber The message number.
   *
   * @param messageArguments the message arguments.
   *
   * @param message The status message.
   *
   * @param context The context the status belongs to.
   */
  public StatusEvent(Object source, String messageArea, int messageNumber, String[] messageArguments, String message, String context)
  {

    this(source, messageArea, messageNumber, messageArguments, message, context, false);
  }

  /**
   * Default constructor.
   *
   * @param source The entity firing the event.
   *
   * @param message The status message.
   *
   * @param context The context the status belongs to.
   */
  public StatusEvent(Object source, String message, String context)
  {

    this(source, message, context, false);

  }

  /**
   * Default constructor.
   *
   * @param source The entity firing the event.
   *
   * @param message The status message.
   *
   * @param context The context the status belongs to.
   *
   * @param popup Open a message?
   */
  public StatusEvent(Object source, String message, String context, boolean popup)
  {

    // EventObject throws IllegalArgumentException for a null source, so every constructor requires
    // a non-null source.
    super(source);

    this.popup = popup;

    m_message = message;

    _context = context;

  }

  /**
   * Default constructor.
   *
   * @param source The entity firing the event.
   *
   * @param message The status message.
   */
  public StatusEvent(Object source, String message)
  {

    this(source, message, null, false);

  }

  /**
   * Get the context the status belongs to.
   *
   * @return the context the status belongs to.
   */
  public String getContext()
  {
    return _context;
  }

  /**
   * Get the message displayed in the status bar.
   *
   * @return the message to be displayed in the status bar.
   */
  public String getMessage()
  {
    return m_message;
  }

  /**
   * Return the source firing event.
   *
   * @return The firing source.
   */
  public Object getSource()
  {
    // Once a broadcaster is set, it takes the place of the constructor source here;
    // getOriginalSource still returns the source passed to the constructor.
    return m_broadcaster == null ? super.getSource() : m_broadcaster;
  }

  /**
   * Return the source firing event.
   *
   * @return The firing source.
   */
  public Object getOriginalSource()
  {
    return super.getSource();
  }

  /**
   * Set the originator of the object passed to constructor if the
   * original source is not a graphic entity.
   *
   * @param broadcaster The original event source originating the event on
   * behalf of the logical event source.
   */
  public void setBroadcaster(Object broadcaster)
  {
    // Passing null restores getSource to the constructor source.
    m_broadcaster = broadcaster;
  }

  /**
   * @return the original event source retrieved in an extra field
   * for possible later use. This can be null if not set.
   */
  public Object getBroadcaster()
  {
    return m_broadcaster;
  }

  /**
   * Returns the flag indicating the popup behavior of the
   * status event.
   *
   * @return The popup behavior flag.
   */
  public boolean getPopUpFlag()
  {
    return popup;
  }

  /**
   * Returns flag indicating if the status event holds a T100 message.
   *
   * @return Flag indicates of the status event holds a T100 message.
   */
  public boolean isT100Message()
  {
    // The message area is never null, because the field starts empty and the constructors turn
    // null into empty, so this check cannot throw.
    return !m_messageArea.equals("");
  }

  /**
   * Returns the message area.
   *
   * @return The message area.
   */
  public String getMessageArea()
  {
    return m_messageArea;
  }

  /**
   * Returns the message number.
   *
   * @return The message number.
   */
  public int getMessageNumber()
  {
    return m_messageNumber;
  }

  /**
   * Returns the message arguments.
   *
   * @return The message arguments.
   */
  public String[] getMessageArguments()
  {
    // Returns the stored array itself, so changes to it alter this event.
    return m_arguments;
  }

} // End of class StatusEvent
