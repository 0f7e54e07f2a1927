package com.sap.vmc.core.monitor.vm;

/**
 * Times of a thread.
 */
public interface ThreadTimeInfo {

	long getCpuTime();

	long getSystemTime();

	long getUserTime();

	long getProcessingTime();
}
