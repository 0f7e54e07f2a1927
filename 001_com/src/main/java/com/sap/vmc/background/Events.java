package com.sap.vmc.background;

import com.sap.vmc.background.exception.BackgroundException;

/**
 * Raises the events of the ABAP system that start event jobs.
 */
public abstract class Events {

	/**
	 * @param eventParm the parameter of the event, or null
	 */
	public abstract void raiseEvent(String eventID, String eventParm) throws BackgroundException;
}
