/*
 * Gives a thread's state, name and frames; the frames use the monitor package's element class, not
 * the stacktrace one.
 */
package com.sap.vmc.core.monitor.vm;

import com.sap.vmc.core.monitor.ExtendedStackTraceElement;

/**
 * State of a thread.
 */
public interface ThreadStateInfo {

	int getThreadState();

	boolean isSuspended();

	String getThreadName();

	int getScheduleCount();

	ExtendedStackTraceElement[] getStackTrace();
}
