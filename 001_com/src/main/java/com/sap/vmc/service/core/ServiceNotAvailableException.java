package com.sap.vmc.service.core;

/**
 * A service, or something it needs, is not available.
 */
public class ServiceNotAvailableException extends ServiceException {

    /**
     * A ServiceException, so catching that catches this too.
     */
    public ServiceNotAvailableException(String message) {
        super(message);
    }
}
