package com.sap.vmc.cache;

import com.sap.vmc.cache.exception.CacheException;

/**
 * The CacheManager interface serves as an entry point to the cache facilities a service provides.
 * <p>
 * The CacheManager is a simpler weight abstraction that allows to access a particular cache facilities in a contiguous
 * regions through a compact set of methods.
 * 
 * 
 * @see com.sap.vmc.cache.CacheRegion
 */

public interface CacheManager {

    /**
     * Gets an instance of the cache region with the specified name.
     * 
     * @return an instance of the cache region
     * @param regionName
     *            specify the region which is obtained
     */
    CacheRegion getRegion(java.lang.String regionName);

    /**
     * Activates the specified configuration for a region with specified name. The provided empty string "" as a value
     * of the input parameter regionName activates specified configuration for all cache regions in the cache manager.
     * 
     * @param configurationName
     *            configuration name of the external configuration
     * @param regionName
     *            name of the cache region or empty string "".
     * @exception CacheException
     *                in case the configuration can not be applied
     */
    boolean applyConfiguration(String configurationName, String regionName) throws CacheException;

}
