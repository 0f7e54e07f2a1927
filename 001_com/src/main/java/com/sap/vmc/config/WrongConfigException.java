package com.sap.vmc.config;

/**
 * This exception must be throwned from a Configurable when the
 * configuration is wrong.
 */
public class WrongConfigException extends Exception {

    /**
     * Create an exception with the given message.
     * @param s the exception message
     */
    public WrongConfigException(String s) {
        // Checked, so Configurable and Reconfigurable callers must handle a rejected
        // configuration.
        super(s);
    }

    /**
     * Construct an exception with an unspecified message.
     */
    public WrongConfigException() {
        super();
    }

}
