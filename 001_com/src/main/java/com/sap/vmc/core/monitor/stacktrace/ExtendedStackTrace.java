package com.sap.vmc.core.monitor.stacktrace;

/**
 * The stack trace of a throwable with the values of the frames.
 */
public interface ExtendedStackTrace {

	ObjectReference getThrowable();

	int getNrOfStackTraceElements();

	ExtendedStackTraceElement getElement(int index);
}
