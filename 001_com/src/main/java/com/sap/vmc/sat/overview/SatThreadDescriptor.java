package com.sap.vmc.sat.overview;

/**
 * A thread of a traced request: its times and trace records.
 */
public interface SatThreadDescriptor {

	String getThreadName();

	long getThreadGrossTime();

	long getSystemLayerNetTime();

	long getApplicationLayerNetTime();

	long getDatabaseLayerNetTime();

	/**
	 * The top-level records of the thread; each holds its sub-records.
	 */
	SatRecordDescriptor[] getTraceRecordTree();
}
