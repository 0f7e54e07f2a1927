package com.sap.vmc.core.monitor.stacktrace;

/**
 * A value in an extended stack trace.
 */
public interface Value {
}
