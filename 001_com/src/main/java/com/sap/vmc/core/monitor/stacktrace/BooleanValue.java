package com.sap.vmc.core.monitor.stacktrace;

/**
 * A boolean value.
 */
public interface BooleanValue extends Value {

	boolean getValue();
}
