package com.sap.vmc.core.monitor.stacktrace;

/**
 * A float value.
 */
public interface FloatValue extends Value {

	float getValue();
}
