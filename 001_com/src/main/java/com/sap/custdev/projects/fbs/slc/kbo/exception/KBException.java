package com.sap.custdev.projects.fbs.slc.kbo.exception;

/**
 * This exception is to be raised when any kind of
 * exception generated with using KB
 */

public class KBException extends RuntimeException {
	/**
	 * This field is set only by the one-argument constructor and stays null when a cause is given.
	 */
	private String message = null;

	public KBException(String message) {
		super(message);
		this.message = message;
	}

	public KBException(String message, Exception e) {
		super(message, e);
	}
}
