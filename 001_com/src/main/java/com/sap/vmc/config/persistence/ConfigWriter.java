package com.sap.vmc.config.persistence;

import com.sap.vmc.config.ConfigNode;

import java.net.URI;
import java.util.Properties;

/**
 * Writes a configuration tree to a location.
 */
public interface ConfigWriter {

    /**
     * @param compName the component the configuration belongs to
     */
    public void writeConfig(URI uri, ConfigNode config, String compName) throws ConfigStorageException;

    /**
     * Same as the three-argument form, plus writer settings for this configuration in props.
     */
    public void writeConfig(URI uri, ConfigNode config, Properties props, String compName)
            throws ConfigStorageException;
}
