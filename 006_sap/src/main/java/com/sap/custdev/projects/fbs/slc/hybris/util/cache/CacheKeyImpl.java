/*
 * Adapts two values into a hybris region cache key by passing them to the base constructor in
 * swapped order; cacheKey must be a String, or the cast throws.
 */
package com.sap.custdev.projects.fbs.slc.hybris.util.cache;

import de.hybris.platform.regioncache.key.AbstractCacheKey;

public class CacheKeyImpl extends AbstractCacheKey {

    public CacheKeyImpl(final Object cacheKey, final String key) {
        super(key, (String)cacheKey);
    }
}
