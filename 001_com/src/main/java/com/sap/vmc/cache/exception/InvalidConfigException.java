/*
 * Carries one of the codes declared here with four message arguments in a fixed order: the
 * application name, the logical name, then two caller values. The two names are also stored, so
 * handlers can read which application and logical name failed without parsing the message.
 */
package com.sap.vmc.cache.exception;

public class InvalidConfigException extends CacheException {
	public static final String UNEXPECTED_CONFIG_ELEMENT = "vmc_cache_0020";
	public static final String MISSING_ATTRIBUTE = "vmc_cache_0021";
	public static final String NO_VALID_ATTRIBUTE_VALUE = "vmc_cache_0022";
	public static final String NO_VALID_ELEMENT_VALUE = "vmc_cache_0033";
	public static final String PLUGIN_CLASS_NOT_FOUND = "vmc_cache_0024";
	public static final String PLUGIN_CLASS_NOT_ACCESSIBLE = "vmc_cache_0032";
	public static final String PLUGIN_CLASS_NOT_INSTANTIATED = "vmc_cache_0031";
	
	private final String appName;
	private final String logicalName;

	public InvalidConfigException(String msgCode, String applicationName, String logicalName,
			Object arg0, Object arg1) {
		super(msgCode, applicationName, logicalName, arg0, arg1);
		this.appName = applicationName;
		this.logicalName = logicalName;
	}

	public String getApplicationName() {
		return appName;
	}

	public String getLogicalName() {
		return logicalName;
	}

}
