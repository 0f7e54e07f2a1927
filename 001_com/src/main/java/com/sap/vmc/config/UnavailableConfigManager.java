package com.sap.vmc.config;

/**
 * Fallback returned by the ConfigManagerFactory when no ConfigManager
 * implementation could be created. Every retrieval method throws an
 * <code>IllegalStateException</code>.
 */

class UnavailableConfigManager implements ConfigManager {

    /**
     * Stateless, so a single instance can serve every caller.
     */
    public UnavailableConfigManager () {
    }

    public Configuration retrieveConfig (String appName, String confName) {
	// Unchecked, unlike ConfigException, so callers that skip isAvailable fail at run time instead
	// of at compile time.
	throw new IllegalStateException ("Config management is not available.");
    }

    public String[] getAvailableApplications() {
	throw new IllegalStateException ("Config management is not available.");
    }

    public ConfigInfo[] getConfigurationInfos (String appName) {
	throw new IllegalStateException ("Config management is not available.");
    }

    /**
     * The only method that does not throw, so it can be used as the guard before the others.
     */
    public boolean isAvailable () {
	return false;
    }

}
