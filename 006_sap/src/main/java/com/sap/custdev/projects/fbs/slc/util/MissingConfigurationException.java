package com.sap.custdev.projects.fbs.slc.util;

/**
 * Unchecked exception for a set-up the program cannot run without (a missing encoding, cache
 * region factory or cache entry that cannot be written).
 */
public class MissingConfigurationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * It is unchecked, so callers need not declare it, and the cause keeps the original failure.
     */
    public MissingConfigurationException(Throwable cause) {
        super(cause);
    }

    public MissingConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
