/*
 * Lazily creates the shared configuration manager on the first getInstance call and returns that
 * same object on later calls.
 */
package com.sap.custdev.projects.fbs.slc.cml.configmgr;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

/**
 * <b> ConfigManagerFactory.java </b> Factory to create Configuration Manager
 * Implementation.
 * 
 * @see com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManager
 * @see com.sap.custdev.projects.fbs.slc.cml.configmgr.ConfigManagerImpl
 */
public class ConfigManagerFactory {
	private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(ConfigManagerFactory.class);
	private static ConfigManager instance;

	public static ConfigManager getInstance() {
		if (instance == null) {
			try {
				instance = new ConfigManagerImpl();
			} catch (ConfigManagerException e) {
				// A failed construction leaves instance null, so this call returns null and the
				// next call tries to build the manager again.
				location.catching("Cannot instantiate ConfigManager implementation. Returning null.", e);
			}
		}
		return instance;
	}
}
