package com.sap.vmc.config.persistence;

import com.sap.vmc.config.ConfigException;

/**
 * A configuration could not be read from or written to its storage.
 */
public class ConfigStorageException extends ConfigException {

    /**
     * Only the message is carried; no cause is attached.
     */
    public ConfigStorageException(String message) {
        super(message);
    }
}
