package com.sap.vmc.core.internal;

import com.sap.vmc.core.sharing.NotShareableException;

/**
 * Unchecked wrapper of a NotShareableException, for objects that must be shareable.
 */
public class NotShareableRuntimeException extends RuntimeException {

	public NotShareableRuntimeException(NotShareableException cause) {
		// Keeps both the message and the wrapped exception as cause.
		super(cause.getMessage(), cause);
	}
}
