package com.sap.vmc.config;

import com.sap.vmc.service.core.ServiceNotAvailableException;

import java.net.URI;

/**
 * This is the administrative interface for the ConfigManager.
 * It is not a publicly available service see {@link ConfigManager}.
 *
 * The ConfigManagerAdmin provides methods to initialize, set up and
 * somehow administer the ConfigManager.
 *
 * @see Configuration
 */
public interface ConfigManagerAdmin extends ConfigManager {

    /**
     * Initializes the <code>ConfigManager</code> implementation.
     * init() should be called exactly once.
     *
     * @exception ServiceNotAvailableException if an error occured during startup
     */
    public void init() throws ServiceNotAvailableException;

    /**
     * Reloads all configurations.
     *
     * @exception ServiceNotAvailableException
     *        In case of a configuration service not available exception
     */
    public void reload() throws ServiceNotAvailableException;

    /**
     * Provides the location of the given Configuration.
     * @param appName the name of the application
     * @param configName the name of the configuration
     * @return <code>URI</code> associated to the current
     *         <code>ConfigManager</code> and the given config name
     */
    public URI getLocation (String appName, String configName);

}
