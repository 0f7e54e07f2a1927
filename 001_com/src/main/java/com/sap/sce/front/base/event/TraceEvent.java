package com.sap.sce.front.base.event;

import java.util.EventObject;

/**
 * Change of the configuration trace.
 */
public class TraceEvent extends EventObject
{
    /** identifier used to indicate event type <code>traceChanged</code>
     *  It will change the whole trace output */
    public static final int EVENT_OUTPUT_CHANGED = 0;
    /** identifier used to indicate event type <code>traceAdded</code> in
     *  trace listeners. */
    public static final int EVENT_TRACE_ADDED = 1;

    /**
     * Both fields are stored as given without checks, and subLines may be null or empty.
     */
    public String mainLine;
    public String[] subLines;

	/**
	 * The event type is not stored; the receiver tells traceChanged and traceAdded apart by which
	 * method is called.
	 */
	public TraceEvent(Object eventSource, String mainLine, String[] subLines)
	{
		super(eventSource);
		this.mainLine = mainLine;
		this.subLines = subLines;
	}
}
