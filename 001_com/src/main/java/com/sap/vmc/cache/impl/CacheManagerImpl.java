/*
 * Hands out regions by name through a cache admin that each instance gets once from the admin
 * factory. Unknown names give null and known names give a new CacheRegionProxy. Applying a
 * configuration is passed straight to the admin.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheManager;
import com.sap.vmc.cache.CacheRegion;
import com.sap.vmc.cache.admin.CacheAdmin;
import com.sap.vmc.cache.admin.CacheAdminFactory;
import com.sap.vmc.cache.exception.CacheException;

/**
 * Implementation of {@link CacheManager CacheManager}.
 */
public class CacheManagerImpl implements CacheManager {

    /**
     * Fetched once when the manager is constructed and used by both methods.
     */
    private final CacheAdmin cacheAdmin = CacheAdminFactory.createFactory().get();

    /**
     * @see com.sap.vmc.cache.CacheManager#getRegion(java.lang.String)
     */
    public CacheRegion getRegion(String region) {
        if (!cacheAdmin.existsRegion(region)) {
            return null;
        }
        // A new proxy on every call; the proxy itself works out whether the region depends on the
        // client.
        return new CacheRegionProxy(region);
    }

    /**
     * @see com.sap.vmc.cache.CacheManager#applyConfiguration(java.lang.String, java.lang.String)
     */
    public boolean applyConfiguration(String appName, String logicalName) throws CacheException {
        // The admin's result is returned as is.
        return cacheAdmin.applyConfiguration(appName, logicalName);
    }
}
