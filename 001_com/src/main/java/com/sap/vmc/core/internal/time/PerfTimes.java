package com.sap.vmc.core.internal.time;

import com.sap.vmc.core.SystemInfo;

/**
 * Time stamps in microseconds, read through the delegate of the current VM (the kernel VM's
 * clock, or the system clock on a generic VM).
 */
public abstract class PerfTimes {

	private static final String GENERIC_IMPLEMENTATION =
		"com.sap.vmc.core.impl.generic.internal.time.PerfTimes$PerfTimesDelegateImpl";
	private static final String CVM_IMPLEMENTATION =
		"com.sap.vmc.core.impl.cvm.internal.time.PerfTimes$PerfTimesDelegateImpl";

	/**
	 * Made during class initialization. If loading fails, the Error aborts initialization, and
	 * every later use of PerfTimes fails without a retry.
	 */
	private static final PerfTimesDelegate delegate = createDelegate();

	protected interface PerfTimesDelegate {
		long getTimeMicros();
	}

	private static PerfTimesDelegate createDelegate() {
		String name = SystemInfo.isCVM() ? CVM_IMPLEMENTATION : GENERIC_IMPLEMENTATION;
		try {
			return (PerfTimesDelegate) Class.forName(name).newInstance();
		} catch (Exception ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError(name).initCause(ex);
		}
	}

	public static long getTimeMicros() {
		return delegate.getTimeMicros();
	}
}
