package com.sap.vmc.service.core;

/**
 * A service or a service layer could not be set up, started or stopped.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, for example an exception from creating a service class.
     */
    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
