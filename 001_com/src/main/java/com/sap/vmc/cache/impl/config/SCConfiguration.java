package com.sap.vmc.cache.impl.config;

import java.io.Serializable;

/**
 * This class holds the complete configuration data. It contains the applications, the regions and the complete
 * configuration of this regions.
 *
 */
public class SCConfiguration implements Serializable {

	/**
	 * The application configuration data.
	 */
	SCApplicationConfiguration appConfData;

	/**
	 * The region configuration data.
	 */
	SCRegionConfiguration regConfData;

	/**
	 * The plug-in configuration data.
	 */
	SCPluginConfiguration pluginConfData;

	/**
	 * The application name for all operations. The sharing cloud domain "vmc/cache" is used as root for operations.
	 */
	String appPrefix;
	
    /**
     * The sharing domain root (relative) for all configurations.
     */
    String sharingDomainName;
	
}
