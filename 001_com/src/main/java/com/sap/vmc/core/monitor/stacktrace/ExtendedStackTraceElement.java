package com.sap.vmc.core.monitor.stacktrace;

/**
 * A frame of an extended stack trace: method, position, parameters and locals.
 */
public interface ExtendedStackTraceElement {

	String getClassName();

	ObjectType getType();

	Value getClassLoader();

	String getMethodName();

	String getMethodSignature();

	String getFileName();

	int getLineNumber();

	int getPcOffset();

	boolean isNative();

	boolean isCompiled();

	boolean isStatic();

	int getNrOfParameters();

	int getNrOfLocals();

	String getName(int index);

	Value getValue(int index);

	int getNrOfAssociatedTypes();

	ObjectType getAssociatedType(int index);
}
