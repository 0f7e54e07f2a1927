package com.sap.vmc.cache.internal.core;

import com.sap.vmc.cache.CacheRegion;

/**
 * Supplemental API
 */
public interface CacheRegionInternal extends CacheRegion {

    /**
     * Convenience - remove single element
     */
    public abstract void evict(String key);

    /**
     * Size of the given value as the region counts it.
     */
    public abstract int getSize(Object someValue);
}
