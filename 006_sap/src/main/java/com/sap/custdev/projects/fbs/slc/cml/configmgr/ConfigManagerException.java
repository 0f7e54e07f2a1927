package com.sap.custdev.projects.fbs.slc.cml.configmgr;

/**
 * Thrown when the configuration management cannot be set up or a configuration cannot be read.
 */
public class ConfigManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigManagerException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, so the failure behind a set-up or read error stays in the stack trace.
	 */
	public ConfigManagerException(String message, Throwable cause) {
		super(message, cause);
	}
}
