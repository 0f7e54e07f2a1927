package com.sap.vmc.core.monitor.vm;

/**
 * Thrown when a VM that is asked about no longer exists.
 */
public class InvalidVmException extends RuntimeException {

	public InvalidVmException(Vm vm) {
		// The message uses the Vm's toString; a null vm prints as "null".
		super("invalid VM: " + vm);
	}
}
