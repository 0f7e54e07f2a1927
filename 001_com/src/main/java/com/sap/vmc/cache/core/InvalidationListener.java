package com.sap.vmc.cache.core;

/**
 * Is told of invalidations of cache elements; NotificationListener gives the methods.
 */
public interface InvalidationListener {
}
