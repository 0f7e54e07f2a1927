package com.sap.vmc.service.impl;

import com.sap.vmc.service.core.ServiceException;

/**
 * The services named depend on each other in a cycle, so none of them can be started first.
 */
public class CyclicDependencyException extends ServiceException {

    private final String namesString;

    /**
     * The cycle as a List string; for example, "[a, b]" when a depends on b and b on a.
     */
    public CyclicDependencyException(String namesString) {
        super("Cyclic dependencies for following services: " + namesString);
        this.namesString = namesString;
    }

    public String getNamesString() {
        return namesString;
    }
}
