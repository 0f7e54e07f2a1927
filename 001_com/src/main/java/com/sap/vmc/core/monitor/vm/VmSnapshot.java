package com.sap.vmc.core.monitor.vm;

/**
 * Memory, time, state and debugging information of a VM at one moment.
 */
public interface VmSnapshot {

	VmMemoryInfo getMemoryInfo();

	VmTimeInfo getTimeInfo();

	VmStateInfo getStateInfo();

	VmDebugInfo getDebugInfo();
}
