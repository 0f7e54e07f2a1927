package com.sap.vmc.cache.admin;

import com.sap.vmc.cache.exception.CacheException;

import java.util.Iterator;

/**
 * Administers the cache regions of one application context.
 */
public interface CacheAdmin {

    /**
     * Defines the regions of the named configuration of the application.
     */
    public boolean applyConfiguration(String appName, String configName) throws CacheException;

    public void removeConfiguration();

    public CacheRegionAdmin getRegion(String name);

    public CacheRegionAdmin getRegion(String name, boolean clientDependent);

    public CacheRegionAdmin getRegion(String name, String client);

    public boolean existsRegion(String name);

    /**
     * @return the CacheRegionAdmin objects of the regions
     */
    public Iterator iterateRegions();

    /**
     * The elements are CacheRegionAdmin objects, as in iterateRegions(); with true, the base
     * regions are left out.
     */
    public Iterator iterateRegions(boolean withoutBaseRegions);
}
