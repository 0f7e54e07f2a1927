package com.sap.vmc.core.monitor.stacktrace;

/**
 * An array class.
 */
public interface ArrayType extends Type {

	char componentType();
}
