package com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion;

/**
 * Thrown when the cache reader of an extended cache region cannot be set up.
 */
public class CacheException extends com.sap.util.cache.exception.CacheException {

    /**
     * It has the same simple name as its library superclass, and a catch of the library type also
     * catches this one.
     */
    private static final long serialVersionUID = 1L;

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
