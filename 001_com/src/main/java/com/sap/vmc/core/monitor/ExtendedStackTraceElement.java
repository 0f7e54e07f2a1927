/*
 * Holds one stack frame as fixed values set once in the constructor, and turns them into text only
 * when toString is called.
 */
package com.sap.vmc.core.monitor;

/**
 * A frame of the stack of a thread, as the VM reports it.
 */
public class ExtendedStackTraceElement {

	private final String className;
	private final String methodName;
	private final String methodSignature;
	private final String fileName;
	private final int lineNumber;
	private final int pcOffset;
	private final boolean isNative;
	private final boolean isCompiled;

	public ExtendedStackTraceElement(String className, String methodName, String methodSignature, String fileName,
			int lineNumber, int pcOffset, boolean isNative, boolean isCompiled) {
		this.className = className;
		this.methodName = methodName;
		this.methodSignature = methodSignature;
		this.fileName = fileName;
		this.lineNumber = lineNumber;
		this.pcOffset = pcOffset;
		this.isNative = isNative;
		this.isCompiled = isCompiled;
	}

	/**
	 * Builds class.method plus signature, then in parentheses Native Method or file:line, an
	 * optional compiled mark and the pc offset; e.g. a.B, m, ()V, B.java, 12, compiled, pc 4 gives
	 * a.B.m()V(B.java:12, compiled, pc 4).
	 */
	public String toString() {
		return className + "." + methodName + methodSignature + "(" + (isNative ? "Native Method" : fileName + ":" + lineNumber)
				+ (isCompiled ? ", compiled" : "") + ", pc " + pcOffset + ")";
	}
}
