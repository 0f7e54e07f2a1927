package com.sap.vmc.core.monitor.stacktrace;

/**
 * An int value.
 */
public interface IntValue extends Value {

	int getValue();
}
