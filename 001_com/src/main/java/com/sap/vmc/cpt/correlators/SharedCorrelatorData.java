package com.sap.vmc.cpt.correlators;

/**
 * The data of the correlators that are the same for all requests: one per processing layer and
 * one per VM.
 */
public final class SharedCorrelatorData {

	private SharedCorrelatorData() {
	}

	public static byte[] getSysLayerCorrData() {
		// A new array on every call, so callers may change it; the bytes follow the platform
		// default charset.
		return "SYS".getBytes();
	}

	public static byte[] getAppLayerCorrData() {
		return "APP".getBytes();
	}

	public static byte[] getDBLayerCorrData() {
		return "DB".getBytes();
	}

	/**
	 * @return the VM index as text
	 */
	public static byte[] getVMCorrData(int vmIndex) {
		// Example: vmIndex 12 gives the bytes of "12", and -3 those of "-3".
		return String.valueOf(vmIndex).getBytes();
	}
}
