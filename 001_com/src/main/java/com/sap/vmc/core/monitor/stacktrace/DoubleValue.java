package com.sap.vmc.core.monitor.stacktrace;

/**
 * A double value.
 */
public interface DoubleValue extends Value {

	double getValue();
}
