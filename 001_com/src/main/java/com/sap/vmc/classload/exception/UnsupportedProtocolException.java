package com.sap.vmc.classload.exception;

import java.io.IOException;

/**
 * Thrown when a repository URL names a protocol that has no implementation.
 */
public class UnsupportedProtocolException extends IOException {

	/**
	 * As an IOException, it passes through code that already handles I/O failures.
	 */
	public UnsupportedProtocolException(String message) {
		super(message);
	}
}
