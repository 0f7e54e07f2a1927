package com.sap.vmc.config;

/**
 * Base class for errors thrown by or during the processing of the
 * {@link ConfigManager} service.
 * There are more specialized subclasses that should be
 * applied where possible.
 */
public abstract class ConfigException extends Exception {

    /**
     * Constructs an instance with an unspecified message.
     */
    public ConfigException() {
        // Abstract, so callers must throw one of the specialized subclasses.
        super();
    }

    /**
     * Constructs an instance with an specified message.
     * @param s the detail message.
     */
    public ConfigException(String s) {
        // Subclasses pass their message through here.
        super(s);
    }

}
