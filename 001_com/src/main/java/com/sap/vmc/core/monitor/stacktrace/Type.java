package com.sap.vmc.core.monitor.stacktrace;

/**
 * A class in an extended stack trace.
 */
public interface Type {

	long getAddress();

	String getName();

	ObjectReference getClassLoader();

	boolean isShared();
}
