package com.sap.vmc.core.sharing;

/**
 * Thrown when an object graph cannot be placed in a shared closure because one of its classes is
 * not shareable.
 */
public class NotShareableException extends Exception {

	public NotShareableException(String message) {
		super(message);
	}

	public NotShareableException(ShareabilityProperties properties) {
		// properties and its class must be non-null. The reason code is shown in hex: code 5 gives
		// "0x5", and code -1 gives "0xffffffff".
		super("Class '" + properties.getCheckedClass().getName() + "' is not a shareable class (reason 0x"
				+ Integer.toHexString(properties.getReasonCode()) + ")");
	}
}
