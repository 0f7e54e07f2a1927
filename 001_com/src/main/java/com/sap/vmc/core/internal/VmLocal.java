package com.sap.vmc.core.internal;

/**
 * An object local to one VM whose state is shared between VMs through its Shared part.
 */
public interface VmLocal {

	/**
	 * The shared part; it finds or makes the local object of the current VM.
	 */
	interface Shared {
		VmLocal getLocal();
	}

	Shared getShared();
}
