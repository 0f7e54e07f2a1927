package com.sap.vmc.core.monitor.stacktrace;

/**
 * A reference to an array with the values stored.
 */
public interface ArrayReference extends Reference {

	int getLength();

	int getNrOfStoredValues();

	Value getValue(int index);
}
