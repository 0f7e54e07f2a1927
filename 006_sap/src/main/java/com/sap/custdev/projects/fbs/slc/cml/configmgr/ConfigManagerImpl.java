package com.sap.custdev.projects.fbs.slc.cml.configmgr;

import com.sap.vmc.config.Configuration;

/**
 * <B> ConfigManagerImpl.java </B> Configuration manager implementation.
 * It delegates to ConfigManagerHelper, which uses the vmc configuration packages.
 */
public class ConfigManagerImpl implements ConfigManager {

	private ConfigManagerHelper delegate = new ConfigManagerHelper();

	public ConfigManagerImpl() throws ConfigManagerException {
		delegate.init();
	}

	public Configuration retrieveConfig(String appName, String logicalName) throws ConfigManagerException {
		// Null names are rejected here because the helper upper-cases them.
		if (appName == null || logicalName == null) {
			throw new IllegalArgumentException("Passed parameters may not be null.");
		}
		return delegate.retrieveConfig(appName, logicalName);
	}

	public boolean isAvailable() {
		return delegate.isAvailable();
	}
}
