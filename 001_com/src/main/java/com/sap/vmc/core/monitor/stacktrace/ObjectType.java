package com.sap.vmc.core.monitor.stacktrace;

/**
 * A class with the names and types of its fields.
 */
public interface ObjectType extends Type {

	int getNrOfFields();

	String getName(int index);

	int getNrOfStaticFields();

	String getStaticName(int index);

	Value getStaticValue(int index);

	char getType(int i);
}
