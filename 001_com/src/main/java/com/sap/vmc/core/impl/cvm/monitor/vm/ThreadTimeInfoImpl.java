/*
 * Reads four long time values for a thread, CPU, system, user and processing time, from a
 * ThreadTimeInfo node of a diagnostic buffer, and the getters return them unchanged.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadTimeInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class ThreadTimeInfoImpl implements ThreadTimeInfo {
	private final long cpuTime;
	private final long systemTime;
	private final long userTime;
	private final long processingTime;

	// ---------------------------------------------------------------------------------
	// ctor
	// ---------------------------------------------------------------------------------

	ThreadTimeInfoImpl(DiagBufReader reader) throws IOException {
		reader.readNodeStart("ThreadTimeInfo");

		// The four longs are read in this order; swapping two lines would put values into the
		// wrong getters without any error.
		cpuTime = reader.readLong();
		systemTime = reader.readLong();
		userTime = reader.readLong();
		processingTime = reader.readLong();

		reader.readNodeEnd("ThreadTimeInfo");
	}

	// ---------------------------------------------------------------------------------
	// impl of ThreadTimeInfo
	// ---------------------------------------------------------------------------------

	@Override
	public long getCpuTime() {
		return cpuTime;
	}

	@Override
	public long getSystemTime() {
		return systemTime;
	}

	@Override
	public long getUserTime() {
		return userTime;
	}

	@Override
	public long getProcessingTime() {
		return processingTime;
	}
}
