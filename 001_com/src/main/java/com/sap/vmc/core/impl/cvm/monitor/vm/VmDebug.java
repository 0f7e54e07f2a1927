/*
 * Routes debugger control requests to native calls. The nested delegate checks the suspend policy,
 * converts port and package arguments into the primitive forms the natives take, and returns the
 * native success flag. Each attach variant calls checkSuspendPolicy first, so an unknown policy
 * fails with IllegalArgumentException before any native work. The default port range is set
 * through the current VM object rather than through a native call of its own.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.impl.cvm.monitor.vm.natives.VmNatives;
import com.sap.vmc.core.monitor.vm.InvalidVmException;
import com.sap.vmc.core.monitor.vm.PortRange;

import java.util.List;

public class VmDebug extends com.sap.vmc.core.monitor.vm.VmDebug {
 
	/**
	 * Delegate class for all VM debug calls
	 * <p>
	 * This class provides all of the entry points into the default implementation for
	 * VM debug control.
	 * </p>
	 * @see com.sap.vmc.core.monitor.vm.VmDebug.VmDebugDelegate
	 */
	public static final class VmDebugDelegateImpl implements VmDebugDelegate {
        
        public boolean attachDebugger(int port, int suspendPolicy) {
            checkSuspendPolicy(suspendPolicy);
            // A single port is passed as both ends of the range, so port 8000 becomes the range
            // 8000 to 8000.
            return VmNatives.attachDebugger0(port, port, suspendPolicy);
        }

        public boolean attachDebugger(int suspendPolicy) {
            checkSuspendPolicy(suspendPolicy);
            return VmNatives.attachDebugger0(suspendPolicy);
        }
        
        public boolean attachDebugger(PortRange portRange, int suspendPolicy) {
            checkSuspendPolicy(suspendPolicy);
			return VmNatives.attachDebugger0(
				portRange.getFromPort(), portRange.getToPort(), suspendPolicy);
        }
        
        public boolean attachRestrictedDebugger(int suspendPolicy, List packageList) {
            checkSuspendPolicy(suspendPolicy);
            // A null list becomes an empty array, so the native call never receives null. A
            // non-null list must hold only Strings, or toArray throws ArrayStoreException.
            String[] packages = null;
            if (packageList != null) {
                packages = (String[]) packageList.toArray(new String[0]);
            } else {
                packages = new String[0];
            }
        	return VmNatives.attachRestrictedDebugger0(suspendPolicy, packages);
        }
        public boolean attachRestrictedDebugger(int port, int suspendPolicy, List packageList) {
            checkSuspendPolicy(suspendPolicy);
            String[] packages = null;
            if (packageList != null) {
                packages = (String[]) packageList.toArray(new String[0]);
            } else {
                packages = new String[0];
            }
            // This uses the same one-port range as the plain attach: port is both the lower and
            // the upper bound.
            return VmNatives.attachRestrictedDebugger0(port, port, suspendPolicy, packages);
        }
        public boolean attachRestrictedDebugger(PortRange portRange, int suspendPolicy, List packageList) {
            checkSuspendPolicy(suspendPolicy);
            String[] packages = null;
            if (packageList != null) {
                packages = (String[]) packageList.toArray(new String[0]);
            } else {
                packages = new String[0];
            }
            return VmNatives.attachRestrictedDebugger0(
                    portRange.getFromPort(), portRange.getToPort(), suspendPolicy, packages);
        }

        public boolean detachDebugger() {
			return VmNatives.detachDebugger0();
        }
        
        public boolean addRestrictedDebugThread() {
        	return VmNatives.addRestrictedDebugThread0();
        }

        public boolean removeRestrictedDebugThread() {
        	return VmNatives.removeRestrictedDebugThread0();
        }

        public void setDefaultDebugPortRange(PortRange portRange) {
			try {
				// An InvalidVmException from the current VM is caught and dropped, so the caller
				// gets neither an exception nor a result either way.
				VmFactory.getCurrentVm().setDefaultDebugPortRange(portRange);
			} catch (InvalidVmException e) {
				// ignored
			}
		}
    }

    /**
     * Package-private and also called by VmImpl.startDebug, so both debug entry points apply one
     * rule. A policy of 2, for example, throws with the message Unknown suspend policy '2'.
     */
    static void checkSuspendPolicy(int suspendPolicy) {
        // only the suspend policies 0 and 1 are accepted
        switch (suspendPolicy) {
            case 0:
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Unknown suspend policy '"+suspendPolicy+"'");
        }
    }
}
