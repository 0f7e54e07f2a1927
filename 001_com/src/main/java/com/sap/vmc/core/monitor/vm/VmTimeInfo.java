package com.sap.vmc.core.monitor.vm;

/**
 * Times of a VM.
 */
public interface VmTimeInfo {

	long getLastUsedTime();

	long getCpuTime();

	long getSystemTime();

	long getUserTime();

	long getProcessingTime();
}
