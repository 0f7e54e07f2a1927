/*
 * Declares how callers fetch a configuration by application and logical name and check readiness.
 */
package com.sap.custdev.projects.fbs.slc.cml.configmgr;

import com.sap.vmc.config.Configuration;

public interface ConfigManager {
	Configuration retrieveConfig(String applicationName, String logicalName) throws ConfigManagerException;

	boolean isAvailable();
}
