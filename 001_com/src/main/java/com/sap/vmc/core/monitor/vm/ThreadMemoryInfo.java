package com.sap.vmc.core.monitor.vm;

/**
 * Memory use of a thread.
 */
public interface ThreadMemoryInfo {

	long getMemoryConsumption();
}
