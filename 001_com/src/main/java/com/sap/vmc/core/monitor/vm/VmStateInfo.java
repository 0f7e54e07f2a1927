package com.sap.vmc.core.monitor.vm;

/**
 * State of a VM: index, state, type, trace flags, program and process id.
 */
public interface VmStateInfo {

	int getVmIndex();

	int getState();

	int getType();

	VmTraceFlagsSet getTraceFlags();

	String getProgramName();

	int getPid();
}
