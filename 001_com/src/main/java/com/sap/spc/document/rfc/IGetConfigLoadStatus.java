package com.sap.spc.document.rfc;

/**
 * Export parameter names describing how a configuration was loaded.
 */
public interface IGetConfigLoadStatus {

	/**
	 * Export parameter for the way how the configuration is loaded
	 */
	public static final String LOAD_STATUS = "LOAD_STATUS";
	
	/**
	 * Export parameter whether the knowledge base in the loaded configuration has been changed
	 */
	public static final String KB_VERSION_CHANGED = "KB_VERSION_CHANGED";

	/**
	 * Export parameter whether the configuration is loaded from
	 * outside
	 */
	public static final String CFG_LOADED_FROM_EXT = "CFG_LOADED_FROM_EXT";

	/**
	 * Message level
	 */
	public static final String MSG_LVL = "MSG_LEVEL";
}
