package com.sap.vmc.config;

/**
 * This is the core interface for the Configuration Management.
 * An instance can be obtained via {@link ConfigManagerFactory#getInstance()}.
 *
 * The ConfigManager offers the possibility to retrieve or check for
 * existing <code>Configuration</code>s.
 *
 * @see Configuration
 */
public interface ConfigManager {

    /**
     * Retrieves the <code>Configuration</code> object for the specified
     * <code>logicalName</code> of the <code>appName</code>.
     * @param appName the name of the application
     * @param name the name of the configuration
     * @return the configuration instance
     * @exception ConfigException if it was not possible to retrieve the
     *            configuration instance.
     */
    public Configuration retrieveConfig(String appName, String name)
        throws ConfigException;

    /**
     * Returns an array of applicationnames currently available in
     * <code>ConfigManager</code>.
     * @return array of applicationnames
     */
    public String[] getAvailableApplications();

    /**
     * Provides the list of available <code>Configuration</code>
     * instances specific to the application.<br>
     * The <code>ConfigInfo</code> returned
     * provides the possibility to retrieve the
     * <code>Configuration</code> specified thereby.
     * @param appName the name of the application
     * @return the list of configurations specific to the application
     * @see ConfigInfo
     * @see #retrieveConfig
     */
    public ConfigInfo[] getConfigurationInfos(String appName);

    /**
     * Returns <code>true</code>, if this <code>ConfigManager</code> is
     * already initialised and all backing services are available.
     *
     * @return <code>true</code>, if this <code>ConfigManager</code> is
     * already initialised and all backing services are available,
     * otherwise <code>false</code>.
     */
    public boolean isAvailable();

}
