package com.sap.vmc.core.monitor.stacktrace;

/**
 * A reference to an object with the values of its fields.
 */
public interface ObjectReference extends Reference {

	int getNrOfFields();

	String getName(int index);

	Value getValue(int index);
}
