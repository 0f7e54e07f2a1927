package com.sap.vmc.service.impl;

import com.sap.vmc.service.core.ServiceException;

/**
 * Services are needed that neither the layer nor its parents configure.
 */
public class MissingServiceConfigurationException extends ServiceException {

    private final String namesString;

    /**
     * The string form of a HashSet, for example "[x]"; the order of several names is not fixed.
     */
    public MissingServiceConfigurationException(String namesString) {
        super("Missing configuration for following services: " + namesString);
        this.namesString = namesString;
    }

    public String getNamesString() {
        return namesString;
    }
}
