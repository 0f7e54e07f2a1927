/*
 * Represents one VM as a final index and UUID pair, and each native call it makes receives both.
 * The natives signal failure by returning null data or false, which the methods turn into
 * InvalidVmException. Info queries parse the returned bytes into read-only info objects and return
 * null if parsing raises IOException. The encoded form is built lazily and cached.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.impl.cvm.monitor.vm.natives.VmNatives;
import com.sap.vmc.core.monitor.vm.InvalidVmException;
import com.sap.vmc.core.monitor.vm.PortRange;
import com.sap.vmc.core.monitor.vm.Vm;
import com.sap.vmc.core.monitor.vm.VmDebugInfo;
import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.core.monitor.vm.VmSnapshot;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;
import com.sap.vmc.core.monitor.vm.VmTraceFlagsSet;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class VmImpl implements Vm {
	private final int vmIndex;
	private final byte vmUuid[];

	/**
	 * Protected, so only this package and subclasses create instances. A null UUID is rejected at
	 * once because every native call here passes it.
	 */
	protected VmImpl(int vmIndex, byte[] vmUuid) {
		if (vmUuid == null)
			throw new NullPointerException("vmUuid is null");

		this.vmIndex = vmIndex;
		this.vmUuid = vmUuid;
	}

	public boolean isValid() {
		// Validity is decided from both the index and the UUID, not from the index alone.
		return VmNatives.isValid0(vmIndex, vmUuid);
	}

	public int getVmIndex() {
		return vmIndex;
	}

	private String encodedVm = null;

	public String encode() {
		// Built on first use and reused; both inputs are final, so the cached text cannot go
		// stale.
		if (encodedVm == null) {
			encodedVm = Util.encode(vmIndex, vmUuid);
		}
		return encodedVm;
	}

	/**
	 * @see Vm#getVmSnapshot
	 */
	public VmSnapshot getVmSnapshot() throws InvalidVmException {
		try {
			byte[] data = VmNatives.getVmSnapshot0(vmIndex, vmUuid);
			// Null data means the native call failed for this index and UUID and is reported as
			// InvalidVmException. An IOException while parsing is reported as a null result
			// instead.
			if (data == null)
				throw new InvalidVmException(this);
			return new VmSnapshotImpl(new DiagBufReader(data));
		} catch (IOException e) {
			return null;
		}
	}

	public VmMemoryInfo getMemoryInfo() throws InvalidVmException {
		try {
			byte[] data = VmNatives.getVmMemoryInfo0(vmIndex, vmUuid);
			if (data == null)
				throw new InvalidVmException(this);
			return new VmMemoryInfoImpl(new DiagBufReader(data));
		} catch (IOException e) {
			return null;
		}
	}

	public VmTimeInfo getTimeInfo() throws InvalidVmException {
		try {
			byte[] data = VmNatives.getVmTimeInfo0(vmIndex, vmUuid);
			if (data == null)
				throw new InvalidVmException(this);
			return new VmTimeInfoImpl(new DiagBufReader(data));
		} catch (IOException e) {
			return null;
		}
	}

	public VmStateInfo getStateInfo() throws InvalidVmException {
		try {
			byte[] data = VmNatives.getVmStateInfo0(vmIndex, vmUuid);
			if (data == null)
				throw new InvalidVmException(this);
			return new VmStateInfoImpl(new DiagBufReader(data));
		} catch (IOException e) {
			return null;
		}
	}

	public VmDebugInfo getDebugInfo() throws InvalidVmException {
		try {
			byte[] data = VmNatives.getVmDebugInfo0(vmIndex, vmUuid);
			if (data == null)
				throw new InvalidVmException(this);
			return new VmDebugInfoImpl(new DiagBufReader(data));
		} catch (IOException e) {
			return null;
		}
	}

	/// @see Vm#setTraceFlags
	public void setTraceFlags(VmTraceFlagsSet traceFlags) throws InvalidVmException {
		// VmTrace splits the flag set into three bitmasks, passed in this order: debug flags,
		// second debug flags, then JIT flags.
		if (!VmNatives.setDebugFlags0(vmIndex, vmUuid, VmTrace.getDebugFlagsAsBitmask(traceFlags), VmTrace
				.getDebugFlags2AsBitmask(traceFlags), VmTrace.getDebugJITFlagsAsBitmask(traceFlags)))
			throw new InvalidVmException(this);
	}

	public void setDefaultDebugPortRange(PortRange portRange) throws InvalidVmException {
		if (!VmNatives.setDefaultDebugPortRange0(vmIndex, vmUuid, portRange.getFromPort(), portRange
				.getToPort()))
			throw new InvalidVmException(this);
	}

	public String toString() {
		// Calls encode, so printing a handle also fills the encoded cache.
		return new StringBuffer().append("[VM index=").append(vmIndex).append(", encoded=").append(encode())
				.append("]").toString();
	}

	public void cancel() throws InvalidVmException {
		if (!VmNatives.cancel0(vmIndex, vmUuid))
			throw new InvalidVmException(this);
	}

	public void exit(int exitCode) throws InvalidVmException {
        if (!VmNatives.exit0(vmIndex, vmUuid, exitCode))
            throw new InvalidVmException(this);
	}

	public void printStackDump() throws InvalidVmException {
		if (!VmNatives.printStackDump0(vmIndex, vmUuid))
			throw new InvalidVmException(this);
    }

    public void startDebug(int suspendPolicy) throws InvalidVmException {
        // The policy is checked before the native call, so a policy of 2 throws
        // IllegalArgumentException without touching the VM.
        VmDebug.checkSuspendPolicy(suspendPolicy);
        if (!VmNatives.startDebug0(vmIndex, vmUuid, suspendPolicy))
		    throw new InvalidVmException(this);
    }
    
    public void stopDebug() throws InvalidVmException {
    	if (!VmNatives.stopDebug0(vmIndex, vmUuid))
		    throw new InvalidVmException(this);
    }

	/**
	 * Returns the held array itself, not a copy, so package callers must not change it.
	 */
	byte[] getVmUuid() {
		return vmUuid;
	}

}
