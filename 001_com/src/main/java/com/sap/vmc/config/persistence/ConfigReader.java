package com.sap.vmc.config.persistence;

import com.sap.vmc.config.ConfigNode;

import java.net.URI;
import java.util.Properties;

/**
 * Reads the configuration tree stored at a location.
 */
public interface ConfigReader {

    /**
     * Storage failures are reported as ConfigStorageException.
     */
    public ConfigNode readConfig(URI uri) throws ConfigStorageException;

    /**
     * @param props settings of the reader for this configuration
     */
    public ConfigNode readConfig(URI uri, Properties props) throws ConfigStorageException;
}
