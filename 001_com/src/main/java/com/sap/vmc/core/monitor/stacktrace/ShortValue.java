package com.sap.vmc.core.monitor.stacktrace;

/**
 * A short value.
 */
public interface ShortValue extends Value {

	short getValue();
}
