package com.sap.vmc.core.monitor.vm;

/**
 * A monitor (lock) of a VM and the threads that hold it or wait for it.
 */
public interface MonitorInfo {

	String getMonitorName();

	long getAddress();

	int getOwner();

	String getOwnerAsString();

	int[] getWaitingThreads();

	String[] getWaitingThreadsAsString();

	int[] getLockingThreads();

	String[] getLockingThreadsAsString();
}
