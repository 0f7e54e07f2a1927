/*
 * Holds a read-only copy of a VM's debug settings, parsed once from a diagnostic buffer in the
 * constructor and afterwards served by plain getters.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.PortRange;
import com.sap.vmc.core.monitor.vm.VmDebugInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class VmDebugInfoImpl implements VmDebugInfo {

	/**
	 * Reads the fields in a fixed order between the VmDebugInfo node markers; reordering these
	 * reads would assign values to the wrong fields.
	 */
	public VmDebugInfoImpl(DiagBufReader reader) throws IOException {
		reader.readNodeStart("VmDebugInfo");
		debugOnDemand = reader.readBoolean();
		// Java evaluates constructor arguments left to right, so the first int read is the from
		// port and the second is the to port.
		defaultPortRange = new PortRange(reader.readInt(), reader.readInt());
		debugState = reader.readInt();
		debugPort = reader.readInt();
		applicationDebug = reader.readBoolean();
		reader.readNodeEnd("VmDebugInfo");
	}

	/**
	 * @see com.sap.vmc.core.monitor.vm.VmDebugInfo#isDebugOnDemandSupported()
	 */
	public boolean isDebugOnDemandSupported() {
		return debugOnDemand;
	}

	/**
	 * @see com.sap.vmc.core.monitor.vm.VmDebugInfo#getDefaultDebugPortRange()
	 */
	public PortRange getDefaultDebugPortRange() {
		return defaultPortRange;
	}

	/**
	 * @see com.sap.vmc.core.monitor.vm.VmDebugInfo#getDebugState()
	 */
	public int getDebugState() {
		return debugState;
	}

	/**
	 * @see com.sap.vmc.core.monitor.vm.VmDebugInfo#getDebugPort()
	 */
	public int getDebugPort() {
		return debugPort;
	}

	/**
	 * @see com.sap.vmc.core.monitor.vm.VmDebugInfo#getApplDebuggingFlag()
	 */
	public boolean getApplDebuggingFlag() {
		return applicationDebug;
	}

	private final boolean debugOnDemand;
	private final PortRange defaultPortRange;
	private final int debugState;
	private final int debugPort;
	private final boolean applicationDebug;

}
