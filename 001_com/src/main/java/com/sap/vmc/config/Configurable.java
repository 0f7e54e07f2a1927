package com.sap.vmc.config;

/**
 * Base interface for all classes that need to be configured by using the
 * Configuration Management.<br>
 * <pre>
 *     // how to configure a Configurable plugin
 *     Configurable configurable = null ; // "plugin object reference"
 *     configurable.configure(Configuration);
 * </pre>
 *
 * @see Configuration
 */
public
interface Configurable {

    /**
     * Enables configuration of this component at startup.
     * @param config for retrieving configuration data.
     * @exception WrongConfigException indicates an invalid configuration
     * Please make sure that all necessary parameter or objects have
     * been written into the properties or parameter lists used within
     * the application component environment definitions and descriptor.
     * @see Configuration
     * @see ConfigManager
     * @see Reconfigurable
     * @see WrongConfigException
     */
    public void configure(Configuration config) throws WrongConfigException;

}
