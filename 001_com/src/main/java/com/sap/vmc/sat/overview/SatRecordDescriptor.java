package com.sap.vmc.sat.overview;

/**
 * A trace record of a thread, with the records it contains.
 */
public interface SatRecordDescriptor {

	int getRecordId();

	long getStartTimeStamp();

	long getEndTimeStamp();

	long getElapsedTime();

	long getNetTime();

	int getProcessingLayer();

	/**
	 * The sub-records make the records of a thread a tree.
	 */
	SatRecordDescriptor[] getSubRecords();
}
