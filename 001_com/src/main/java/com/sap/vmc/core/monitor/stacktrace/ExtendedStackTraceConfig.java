package com.sap.vmc.core.monitor.stacktrace;

/**
 * Which frames of the stack traces of a throwable class are recorded: the number of upper frames
 * and the kinds of recording for the upper and the other frames.
 */
public class ExtendedStackTraceConfig {

	/**
	 * The class name is the key: the handler gets and removes configs by this name alone.
	 */
	private final String className;
	private final int numberOfUpperFrames;
	private final int upperFramesType;
	private final int otherFramesType;

	/**
	 * No checks are made; the values are stored as given.
	 */
	public ExtendedStackTraceConfig(String className, int numberOfUpperFrames, int upperFramesType, int otherFramesType) {
		this.className = className;
		this.numberOfUpperFrames = numberOfUpperFrames;
		this.upperFramesType = upperFramesType;
		this.otherFramesType = otherFramesType;
	}

	public String getClassName() {
		return className;
	}

	public int getNumberOfUpperFrames() {
		return numberOfUpperFrames;
	}

	public int getUpperFramesType() {
		return upperFramesType;
	}

	public int getOtherFramesType() {
		return otherFramesType;
	}
}
