package com.sap.vmc.core.monitor.stacktrace;

/**
 * A char value.
 */
public interface CharValue extends Value {

	char getValue();
}
