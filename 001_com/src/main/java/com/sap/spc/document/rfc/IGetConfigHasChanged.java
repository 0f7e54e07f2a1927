package com.sap.spc.document.rfc;

/**
 * Constants for the configuration has changed RFC
 */
public interface IGetConfigHasChanged {

	/**
	 * key for requesting (and delivering) information about the configuration
	 */
	public static final String KEY = "KEY";
	
	/**
	 * flag whether the configuration has changed
	 */
	public static final String CHANGED = "CHANGED";
}
