package com.sap.vmc.cache.spi;

import com.sap.vmc.cache.exception.PluginException;

import java.util.Properties;

/**
 * This is the base class for all Plugins.
 */
public interface Pluggable {

    /**
     * Returns the instance to use for this plugin.
     */
    public Pluggable getInstance() throws PluginException;

    /** The environment in which this plug-in is set up.
     */
    public void setPluginContext(PluginContext context);

    /**
     * Each plugin must be initialized before it can be used.
     *
     * @throws PluginException in case that initialization failed
     */
    public void init(String prefix, Properties defaults) throws PluginException;

    /** Execute whatever it takes to get a component up and running.
     */
    void start() throws PluginException;

    /**
     * Stops the component; shutdown releases it for good.
     */
    void stop();

    void shutdown();


    /**
     * Short name; getDescription gives readable text.
     */
    public String getName();

    public String getDescription();
}
