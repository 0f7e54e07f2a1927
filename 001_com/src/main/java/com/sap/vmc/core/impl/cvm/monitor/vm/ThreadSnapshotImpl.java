/*
 * Parses per-thread snapshots from a diagnostic buffer. Each snapshot is a numeric thread id
 * followed by nested time, memory, I/O, state and application records, each read by its own class
 * from the same reader. The static reader builds the whole array from a ThreadSnapshots node whose
 * start value gives the element count.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadAppInfo;
import com.sap.vmc.core.monitor.vm.ThreadIOInfo;
import com.sap.vmc.core.monitor.vm.ThreadMemoryInfo;
import com.sap.vmc.core.monitor.vm.ThreadSnapshot;
import com.sap.vmc.core.monitor.vm.ThreadStateInfo;
import com.sap.vmc.core.monitor.vm.ThreadTimeInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class ThreadSnapshotImpl implements ThreadSnapshot {
	private final int threadId;
	private final ThreadTimeInfo timeInfo;
	private final ThreadMemoryInfo memoryInfo;
	private final ThreadIOInfo ioInfo;
	private final ThreadStateInfo stateInfo;
	private final ThreadAppInfo appInfo;

	// ---------------------------------------------------------------------------------
	// ctor
	// ---------------------------------------------------------------------------------

	/**
	 * Reads an array of ThreadSnapshots from the given reader.
	 */
	public static ThreadSnapshotImpl[] readThreadSnapshots(DiagBufReader reader) throws IOException {
		// The start value of the outer node is the number of thread snapshots that follow; zero
		// gives an empty array.
		int nr_of_threads = reader.readNodeStart("ThreadSnapshots");

		ThreadSnapshotImpl[] returnVal = new ThreadSnapshotImpl[nr_of_threads];
		for (int i = 0; i < nr_of_threads; i++) {
			returnVal[i] = new ThreadSnapshotImpl(reader);
		}

		reader.readNodeEnd("ThreadSnapshots");

		return returnVal;
	}

	ThreadSnapshotImpl(DiagBufReader reader) throws IOException {
		reader.readNodeStart("ThreadSnapshot");

			// The id must come first and the nested records must follow in exactly this order,
			// since each constructor consumes the next part of the shared stream.
			threadId = reader.readInt();
			timeInfo = new ThreadTimeInfoImpl(reader);
			memoryInfo = new ThreadMemoryInfoImpl(reader);
			ioInfo = new ThreadIOInfoImpl(reader);
			stateInfo = new ThreadStateInfoImpl(reader);
			appInfo = new ThreadAppInfoImpl(reader);

		reader.readNodeEnd("ThreadSnapshot");
	}

	// ---------------------------------------------------------------------------------
	// impl of ThreadSnapshot
	// ---------------------------------------------------------------------------------

	@Override
	public int getNumericalThreadId() {
		return threadId;
	}

	@Override
	public ThreadTimeInfo getThreadTimeInfo() {
		return timeInfo;
	}

	@Override
	public ThreadMemoryInfo getThreadMemoryInfo() {
		return memoryInfo;
	}

	@Override
	public ThreadIOInfo getThreadIOInfo() {
		return ioInfo;
	}

	@Override
	public ThreadStateInfo getThreadStateInfo() {
		return stateInfo;
	}

	@Override
	public ThreadAppInfo getThreadAppInfo() {
		return appInfo;
	}
}
