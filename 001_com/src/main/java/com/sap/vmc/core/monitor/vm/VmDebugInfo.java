package com.sap.vmc.core.monitor.vm;

/**
 * Debugging state of a VM.
 */
public interface VmDebugInfo {

	boolean isDebugOnDemandSupported();

	PortRange getDefaultDebugPortRange();

	int getDebugState();

	int getDebugPort();

	boolean getApplDebuggingFlag();
}
