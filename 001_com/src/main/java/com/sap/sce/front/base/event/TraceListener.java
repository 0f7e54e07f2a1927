package com.sap.sce.front.base.event;

import java.util.EventListener;

/**
 * Listens to configuration trace.
 */

public interface TraceListener extends EventListener
{
    /**
     * Trace changed; the whole trace output changes.
     */
	public void traceChanged(TraceEvent ev);

    /**
     * Trace extended.
	 */
	public void traceAdded(TraceEvent ev);
}
