package com.sap.vmc.core.monitor.vm;

/**
 * The debugging functions of a VM; each VM type has its delegate.
 */
public abstract class VmDebug {

	protected interface VmDebugDelegate {
	}
}
