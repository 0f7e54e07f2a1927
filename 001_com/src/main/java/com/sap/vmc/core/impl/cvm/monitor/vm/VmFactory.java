/*
 * Builds Vm handles, each a slot index plus the UUID bytes read natively for it. getCurrentVm
 * wraps the running VM. The delegate either rebuilds a handle from its encoded text or scans every
 * index below the native maximum to list the live VMs.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.impl.cvm.monitor.vm.natives.VmNatives;
import com.sap.vmc.core.monitor.vm.Vm;
import com.sap.vmc.util.Utility;

public class VmFactory extends com.sap.vmc.core.monitor.vm.VmFactory {

	static public VmImpl getCurrentVm() {
		int vmIndex = VmNatives.getCurrentVmIndex0();
		// getVmUuid returns null for an index outside 0 to maxVms minus one, and in that case the
		// VmImpl constructor throws NullPointerException.
		byte vmUuid[] = getVmUuid(vmIndex);
		return new VmImpl(vmIndex, vmUuid);
	}

	/**
	 * Delegate for VmFactory
	 * <p>
	 * This class provides the actual implementation of the basic VirtualMachine instance 
	 * management
	 * </p>
	 * @see com.sap.vmc.core.monitor.vm.VmFactory.VmFactoryDelegate
	 */
	public static class VmFactoryDelegateImpl implements VmFactoryDelegate {

		public Vm decode(String encodedVmHandle) {
			// Expects eight hex index digits, a dash at position 8 and UUID text after it;
			// anything else yields null.
			if (encodedVmHandle.length() < 10 || encodedVmHandle.charAt(8) != '-') {
				return null;
			}

			String vmIndexStr = encodedVmHandle.substring(0, 8);
			String uuidStr = encodedVmHandle.substring(9);

			int vmIndex;
			byte vmUuid[];
			try {
				// Radix 16 reads 0000001f as 31. The value ffffffff overflows int, and its
				// NumberFormatException also yields null.
				vmIndex = Integer.parseInt(vmIndexStr, 16);
				vmUuid = Utility.getByteRepresentation(uuidStr);
			} catch (NumberFormatException ex) {
				return null;
			}

			return getVm(vmIndex, vmUuid);
		}

		public Vm[] getAllVms() {
			int maxVms = VmFactory.getMaxVms();
			int validVms = 0;
			// The array is sized for the worst case and then trimmed: with 4 slots where only 1
			// and 3 are live, the result has length 2.
			Vm rawVms[] = new VmImpl[maxVms];
			for (int i = 0; i < maxVms; ++i) {
				Vm actVm = getVmWithVmIndex(i);
				if (actVm != null)
					rawVms[validVms++] = actVm;
			}

			Vm vms[] = new Vm[validVms];
			System.arraycopy(rawVms, 0, vms, 0, validVms);
			return vms;
		}
        
        protected Vm getVm(int vmIndex, byte[] vmUuid) {
			return new VmImpl(vmIndex, vmUuid);
        }

		private Vm getVmWithVmIndex(int vmIndex) {
			if (vmIndex < 0 || vmIndex >= VmFactory.getMaxVms())
				return null;

			if (!VmNatives.isVmIndexValid0(vmIndex))
				return null;

			byte vmUuid[] = VmFactory.getVmUuid(vmIndex);
			if (vmUuid == null)
				return null;

			return getVm(vmIndex, vmUuid);
		}

	}
	
	private static int getMaxVms() {
		return VmNatives.getMaxVms0();
	}

	private static byte[] getVmUuid(int vmIndex) {
		if (vmIndex < 0 || vmIndex >= getMaxVms())
			return null;
		return VmNatives.getVmUuid0(vmIndex);
	}
}
