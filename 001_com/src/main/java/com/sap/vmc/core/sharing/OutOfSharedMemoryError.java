package com.sap.vmc.core.sharing;

/**
 * Thrown when the shared memory is exhausted.
 */
public class OutOfSharedMemoryError extends Error {

	/**
	 * An Error, so catch blocks for Exception do not catch it.
	 */
	public OutOfSharedMemoryError(String message) {
		super(message);
	}
}
