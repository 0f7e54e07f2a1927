package com.sap.vmc.config;

/**
 * Thrown if the ConfigManagement didn't start and a method of
 * the ConfigManager is called.
 */
public class ConfigManagementNotAvailableException extends ConfigException {

    /**
     * Create an exception with an unspecified message.
     */
    public ConfigManagementNotAvailableException() {
        // Checked, as a ConfigException, unlike the unchecked IllegalStateException thrown by
        // UnavailableConfigManager.
        super();
    }

    /**
     * Create an exception with the given message.
     */
    public ConfigManagementNotAvailableException(String message) {
        super(message);
    }
}
