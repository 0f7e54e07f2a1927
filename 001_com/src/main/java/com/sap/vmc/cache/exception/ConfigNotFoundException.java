/*
 * Reports a missing configuration for an application and logical name, and keeps both so callers
 * can read them back.
 */
package com.sap.vmc.cache.exception;

public class ConfigNotFoundException extends CacheException {
	public static final String DEFAULT_ERROR = "vmc_cache_0030"; 

	private final String appName;
	private final String logicalName;

	public ConfigNotFoundException(String msgCode, String applicationName, String logicalName) {
		// The two names are also the message's two arguments.
		super(msgCode, applicationName, logicalName);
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
