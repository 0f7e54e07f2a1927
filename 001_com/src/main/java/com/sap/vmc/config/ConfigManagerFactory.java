package com.sap.vmc.config;

import com.sap.vmc.service.core.util.ServiceStarter;

/**
 * The aim of this Factory is to provide a creation hook that allows to create
 * <code>ConfigManager</code> implementations on the base of a configurable
 * information (VM properties): either the VMC-optimized implementation
 * or a generic one.
 */
public class ConfigManagerFactory {

    /**
     * The vm property controlling what out of implementations
     * (one generic and one VMC-optimized) to load as a class.
     * If set, then the generic ConfigManager will be loaded, in any other case
     * the VMC-optimized implementation is expected to perform the job.
     */
    private static final String USE_GENERIC_CONFIG_MANAGER
        = "vmc.use.generic_configmanager";

    /**
     * The VMC-optimized ConfigManager implementation
     */
    private final static String VMC_CONFIG_MANAGER_CLASS_NAME
	= "com.sap.vmc.config.impl.ConfigManagerImpl";

    /**
     * The (generic) implementation class name
     */
    private final static String GENERIC_CONFIG_MANAGER_CLASS_NAME
	= "com.sap.vmc.config.impl.ConfigManagerGenericImpl";

    /**
     * A singleton holder for the ConfigManager implementation
     */
    private static ConfigManager instance;

    static {
	// Only the presence of the property matters; any value, even an empty one, selects the generic
	// implementation.
	if (System.getProperty (USE_GENERIC_CONFIG_MANAGER) == null) {
	    instance
		= (ConfigManager)ServiceStarter
		.createInstance (VMC_CONFIG_MANAGER_CLASS_NAME, null);
	} else {
	    instance
		= (ConfigManager)ServiceStarter
		.createInstance (GENERIC_CONFIG_MANAGER_CLASS_NAME, null);
	}
	// If creation fails, a fallback is installed so getInstance never returns null; callers must
	// check isAvailable instead.
	if (instance == null) {
	    instance = new UnavailableConfigManager();
	}
    }

    /**
     * Not instantiable; the instance is reachable only through getInstance.
     */
    private ConfigManagerFactory() {}

    /**
     * Returns the ConfigManager instance
     * @return the ConfigManager instance
     */
    public static ConfigManager getInstance () {
	return instance;
    }
}
