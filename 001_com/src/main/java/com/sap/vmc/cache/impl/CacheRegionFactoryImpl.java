/*
 * Returns a new CacheRegionProxy for a region that the admin knows and null otherwise, with the
 * same check as CacheManagerImpl.getRegion.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheRegion;
import com.sap.vmc.cache.CacheRegionFactory;
import com.sap.vmc.cache.admin.CacheAdmin;
import com.sap.vmc.cache.admin.CacheAdminFactory;

/**
 * Implementation of {@link CacheRegionFactory CacheRegionFactory}.
 */
public class CacheRegionFactoryImpl extends CacheRegionFactory {
    
    /**
     * Obtained once per factory instance when it is constructed.
     */
    private final CacheAdmin cacheAdmin = CacheAdminFactory.createFactory().get();

    /**
     * @see com.sap.vmc.cache.CacheRegionFactory#getRegion(java.lang.String)
     */
    public CacheRegion getRegion(String region) {
        if (!cacheAdmin.existsRegion(region)) {
            return null;
        }
        return new CacheRegionProxy(region);
    }
}
