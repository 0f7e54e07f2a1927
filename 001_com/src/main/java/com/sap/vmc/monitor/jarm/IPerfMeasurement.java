/*
 * Supplies raw performance counters. Each avail method reports whether a measure is supported,
 * each get method reads its current counter, and each getDifference method combines a start and an
 * end reading into the consumption between them.
 */
package com.sap.vmc.monitor.jarm;

import java.io.Serializable;

public interface IPerfMeasurement extends Serializable {

	/**
	 * UNDEFVALUE signals an undefined data value.
	 */
	static public final long UNDEFVALUE = -1;
	
	public boolean availElapsedTime();

	public boolean availCpuTime();

	public boolean availAllocatedMemory();

	public boolean availTransferedIO();

	/**
	 * UNDEFVALUE (-1) is this interface's marker for undefined values.
	 */
	public long getElapsedTime();

	public long getCpuTime();

	public long getAllocatedMemory();

	public long getTransferedIO();

	public long getDifferenceElapsedTime(long elapsedTimeStart, long elapsedTimeEnd);

	public long getDifferenceCpuTime(long cpuTimeStart, long cpuTimeEnd);

	public long getDifferenceAllocatedMemory(long allocatedMemoryStart, long allocatedMemoryEnd);

	public long getDifferenceTransferedIO(long transferedIOStart, long transferedIOEnd);

}
