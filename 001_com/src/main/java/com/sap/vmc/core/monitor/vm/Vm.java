/*
 * Handle to one VM of the container, through which its information is read and the VM is debugged,
 * traced, cancelled, exited or stack-dumped.
 */
package com.sap.vmc.core.monitor.vm;

/**
 * A VM of the VM container.
 */
public interface Vm {

	boolean isValid();

	int getVmIndex();

	String encode();

	VmSnapshot getVmSnapshot();

	VmMemoryInfo getMemoryInfo();

	VmTimeInfo getTimeInfo();

	VmStateInfo getStateInfo();

	VmDebugInfo getDebugInfo();

	void setTraceFlags(VmTraceFlagsSet set);

	void startDebug(int portPolicyIgnored);

	void stopDebug();

	void setDefaultDebugPortRange(PortRange portRange);

	void cancel();

	void exit(int exitCode);

	void printStackDump();
}
