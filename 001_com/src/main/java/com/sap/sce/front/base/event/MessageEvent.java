package com.sap.sce.front.base.event;

import java.util.EventObject;

/**
 * Message reported from a component.
 */
public class MessageEvent extends EventObject
{
    /** identifier used to indicate event type <code>error</code> in
     *  message listeners. */
    public static final int ID_ERROR = 0;
    /** identifier used to indicate event type <code>warning</code> in
     *  message listeners. */
    public static final int ID_WARNING = 1;
    /** identifier used to indicate event type <code>debug</code> in
     *  message listeners. */
    public static final int ID_DEBUG = 2;

    /** message text */
    public String msg;
    /** optional exception that triggered this message */
    public Exception exception;

	/**
	 * The exception may be null when the message is not caused by one. The class does not store
	 * which ID_ level applies; that follows from the listener method called.
	 */
	public MessageEvent(Object eventSource, String msg, Exception e)
	{
		// A null eventSource throws IllegalArgumentException from EventObject.
		super(eventSource);
		this.msg = msg;
		this.exception = e;
	}
}
