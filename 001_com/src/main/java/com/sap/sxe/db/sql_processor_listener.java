package com.sap.sxe.db;

import java.util.EventListener;

/**
 * An interface for an SQLProcessorListener.
 */
 public interface sql_processor_listener extends EventListener
{
	/**
	 * This method is called whenever the state of the
	 * source  matching the listener changes.
	 * @param event This object is created and passed for each state change.
	 */
	void  sql_processor_state_changed (sql_processor_event event);
}
