package com.sap.vmc.core.monitor.stacktrace;

/**
 * A long value.
 */
public interface LongValue extends Value {

	long getValue();
}
