package com.sap.sce.front.base.event;

import java.util.EventListener;

/**
 * Listener interface for notifying about a log file has been written.
 */
public interface LogListener extends EventListener
{
    /**
     * Is fired when log files have been written.
     * @param logFiles the written log files.
	 */
	void logFileWritten(String logFiles[]);
}
