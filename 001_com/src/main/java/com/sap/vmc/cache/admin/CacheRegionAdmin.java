package com.sap.vmc.cache.admin;

import com.sap.vmc.cache.CacheRegion;

/**
 * The administrative view of a cache region, used by the eviction across regions.
 */
public interface CacheRegionAdmin extends CacheRegion {

    public long getCreationTimeStamp();

    /**
     * @return the eviction priority; regions of lower value are evicted first
     */
    public long getPriority();

    public boolean isEmpty();

    /**
     * Evicts one element.
     *
     * @return whether an element was evicted
     */
    public boolean evict();

    /**
     * Evicts the elements whose time has come.
     */
    public void checkEviction();
}
