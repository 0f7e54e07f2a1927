package com.sap.vmc.config.persistence;

/**
 * Finds the configurations held by a storage.
 */
public interface ConfigBrowser {

    /**
     * Adds the applications and configurations found to the server.
     */
    public void parse(ConfigInfoServer configInfoServer) throws ConfigStorageException;
}
