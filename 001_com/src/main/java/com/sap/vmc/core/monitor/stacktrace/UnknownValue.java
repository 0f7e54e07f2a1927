package com.sap.vmc.core.monitor.stacktrace;

/**
 * A value that was not recorded.
 */
public interface UnknownValue extends Value {
}
