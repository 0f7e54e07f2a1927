package com.sap.vmc.classload.exception;

/**
 * Thrown when the index of a jar file names a package the jar does not hold.
 */
public class InvalidJarIndexException extends RuntimeException {

	/**
	 * This exception is unchecked, so callers need not declare it.
	 */
	public InvalidJarIndexException(String message) {
		super(message);
	}
}
