package com.sap.vmc.core.monitor.stacktrace;

/**
 * A reference to a string with its value.
 */
public interface StringReference extends Reference {

	String getValue();
}
