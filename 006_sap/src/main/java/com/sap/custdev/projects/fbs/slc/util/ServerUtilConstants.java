package com.sap.custdev.projects.fbs.slc.util;

/**
 * Runtime-environment names compared against the runtimeEnvironment property in the configuration
 * file.
 */
public interface ServerUtilConstants {

	/**
	 * HYBRIS constant to identify the HYBRIS runtime environment - to be used as
	 * value for the <code>runtimeEnvironment</code> property in the
	 * configuration file.
	 */
	public static final String RUNTIME_ENVIRONMENT_HYBRIS = "hybris";

	/**
	 * NET WEAVER AS constant to identify the NWAS runtime environment - to be
	 * used as value for the <code>runtimeEnvironment</code> property in the
	 * configuration file.
	 */
	public static final String RUNTIME_ENVIRONMENT_NETWEAVER_AS = "nwas";

	/**
	 * Value for the runtimeEnvironment property selecting the standalone runtime environment.
	 */
	public static final String RUNTIME_ENVIRONMENT_STANDALONE = "standalone";
	/**
	 * Constant definition for the RUNTIME_ENVIRONMENT property in the
	 * configuration file.
	 */
	public static final String RUNTIME_ENVIRONMENT = "runtimeEnvironment";

}
