package com.sap.vmc.core.monitor.stacktrace;

/**
 * A byte value.
 */
public interface ByteValue extends Value {

	byte getValue();
}
