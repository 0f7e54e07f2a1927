/*
 * Adds to Job the submit forms that tie the job to an event ID, optionally with an event parameter
 * and a recurring flag.
 */
package com.sap.vmc.background;

import com.sap.vmc.background.exception.BackgroundException;

/**
 * A background job started when an event is raised.
 */
public interface EventJob extends Job {

	void submit(String eventID) throws BackgroundException;

	void submit(String eventID, String eventParam) throws BackgroundException;

	void submit(boolean recurring, String eventID) throws BackgroundException;

	void submit(boolean recurring, String eventID, String eventParam) throws BackgroundException;
}
