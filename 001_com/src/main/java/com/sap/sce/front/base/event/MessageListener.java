package com.sap.sce.front.base.event;

import java.util.EventListener;

/**
 * Listens to various messages reported from the components.
 * This mostly affects erronous messages and other technical information
 */

public interface MessageListener extends EventListener
{
    /**
     * An error was reported.
     * @param ev the message event.
	 */
	public void error(MessageEvent ev);

    /**
     * A warning was reported.
     * @param ev the message event.
	 */
	public void warning(MessageEvent ev);


	/**
	 * Debug messages
	 */
	public void debug(MessageEvent ev);
}
