package com.sap.vmc.core.monitor.stacktrace;

/**
 * A reference known only to be not null.
 */
public interface NonNullValue extends Value {
}
