package com.sap.spc.document.rfc;

/**
 * Parameter and field names of the get configuration info RFC.
 */
public interface IGetConfigInfo {
	
	/**
	 * flag for requesting the context of the configuration
	 */
	public static final String GET_CONTEXT = "GET_CONTEXT";
	
	/**
	 * key for requesting (and delivering) information about the configuration
	 */
	public static final String CONFIG_INFO = "CONFIG_INFO";
	
	/**
	 * Single structure parameter <code>ROOT_ID</code>:
	 * the root instance id
	 */
	public static final String ROOT_INSTANCE_ID = "ROOT_ID";

	/**
	 * Table parameter field <code>SCE_MODE</code>:
	 * Flag for the SCE mode of the configuration
	 */
	public static final String SCE_MODE = "SCE";

	/**
	 * Table parameter field <code>IS_COMPLETE</code>:
	 * Completeness determines if any required characteristic's value 
	 * has been assigned
	 */
	public static final String IS_COMPLETE = "COMPLETE";

	/**
	 * Table parameter field <code>IS_CONSISTENT</code>:
	 * Consistency determines if there is any conflict
	 * on the configuration
	 */
	public static final String IS_CONSISTENT = "CONSISTENT";

	/**
	 * Table parameter field <code>IS_SINGLELEVEL</code>:
	 * Flag to indicate if the configuration is single level
	 */
	public static final String IS_SINGLELEVEL = "SINGLE_LEVEL";

	/**
	 * Table parameter field <code>KB_LOGSYS</code>:
	 * Export parameter for the KB's logical system
	 */
	public static final String KB_LOGSYS = "LOGSYS";

	/**
	 * Table parameter field <code>KB_NAME</code>:
	 * Export parameter for the KB's name
	 */
	public static final String KB_NAME = "NAME";

	/**
	 * Table parameter field <code>KB_VERSION</code>:
	 * Export parameter for the KB's version
	 */
	public static final String KB_VERSION = "VERSION";

	/**
	 * Table parameter field <code>KB_PROFILE</code>:
	 * Export parameter for the KB's profile
	 */
	public static final String KB_PROFILE = "PROFILE";

	/**
	 * Table parameter field <code>KB_BUILD</code>:
	 * Build number of the KB used for the configuration
	 */
	public static final String KB_BUILD_NUMBER = "BUILD";

	/**
	 * Table parameter for the Context
	 */
	public static final String CONTEXT = "CONTEXT";

	/**
	 * Export table parameter <code>CONTEXT</code> field <code>NAME</code>
	 */
	public static final String CONTEXT_NAME = "NAME";

	/**
	 * Export table parameter <code>CONTEXT</code> field <code>VALUE</code>
	 */
	public static final String CONTEXT_VALUE = "VALUE";

}
