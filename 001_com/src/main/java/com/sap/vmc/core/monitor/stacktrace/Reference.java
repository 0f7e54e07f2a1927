package com.sap.vmc.core.monitor.stacktrace;

/**
 * A reference to an object: its address and type.
 */
public interface Reference extends Value {

	Type getType();

	long getAddress();

	boolean isReadOnly();
}
