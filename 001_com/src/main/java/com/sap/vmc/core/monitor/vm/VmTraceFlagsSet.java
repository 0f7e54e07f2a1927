/*
 * Keeps trace flags 0 to 127 in a BitSet; setFlag and clearFlag throw for numbers outside that
 * range, while isSet reports them as not set.
 */
package com.sap.vmc.core.monitor.vm;

import java.util.BitSet;

/**
 * A set of trace flags of a VM, numbered from 0 to getMaxTraceFlag().
 */
public class VmTraceFlagsSet {

	private static final int MAX_TRACE_FLAG = 127;

	private final BitSet flags = new BitSet(MAX_TRACE_FLAG + 1);

	public static int getMaxTraceFlag() {
		return MAX_TRACE_FLAG;
	}

	public static boolean isValidFlag(int flag) {
		return flag >= 0 && flag <= MAX_TRACE_FLAG;
	}

	private static void check(int flag) {
		if (!isValidFlag(flag)) {
			throw new IllegalArgumentException("invalid trace flag " + flag);
		}
	}

	public void setFlag(int flag) {
		check(flag);
		flags.set(flag);
	}

	public void clearFlag(int flag) {
		check(flag);
		flags.clear(flag);
	}

	public void clearAllFlags() {
		flags.clear();
	}

	public boolean isSet(int flag) {
		// The range check runs first, so a flag such as -1 gives false instead of the exception
		// BitSet throws for a negative index.
		return isValidFlag(flag) && flags.get(flag);
	}
}
