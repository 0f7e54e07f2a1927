package com.sap.vmc.config.persistence;

/**
 * A stored configuration could not be parsed.
 */
public class ParsingException extends Exception {

    /**
     * A checked exception outside the ConfigException hierarchy, carrying only a message.
     */
    public ParsingException(String message) {
        super(message);
    }
}
