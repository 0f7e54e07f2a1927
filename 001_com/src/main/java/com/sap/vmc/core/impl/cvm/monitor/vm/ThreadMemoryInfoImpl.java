/*
 * Reads one long, a thread's memory consumption, from a ThreadMemoryInfo node of a diagnostic
 * buffer and keeps it as an unchanging value.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadMemoryInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class ThreadMemoryInfoImpl implements ThreadMemoryInfo {
	private final long memoryConsumption;

	// ---------------------------------------------------------------------------------
	// ctor
	// ---------------------------------------------------------------------------------

	ThreadMemoryInfoImpl(DiagBufReader reader) throws IOException {
		reader.readNodeStart("ThreadMemoryInfo");
		// The node start and end bracket this one value; reading more or fewer values here would
		// shift every later field of the thread snapshot.
		memoryConsumption = reader.readLong();
		reader.readNodeEnd("ThreadMemoryInfo");
	}

	// ---------------------------------------------------------------------------------
	// impl of ThreadMemoryInfo
	// ---------------------------------------------------------------------------------

	@Override
	public long getMemoryConsumption() {
		return memoryConsumption;
	}
}
