package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader;
import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended;
import com.sap.tc.logging.Location;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.exception.CacheException;

import java.util.HashMap;

/**
 * Delegate implementation of <code>com.sap.util.cache.CacheFacade</code>.
 * Basically overrides {@link #get(String)} and {@link #get(String, boolean)} to
 * support the 'read handler' functionality.
 */
public class CacheFacadeDelegateImpl extends CacheFacadeDelegate {

    /**
     * Shared by all instances; used only to log failed puts and a missing reader or non-extended
     * region.
     */
    private static Location location = Location.getLocation(CacheFacadeDelegateImpl.class);

    /**
     * Behaves the same way as HashMap return if the value for the key is null
     * (if put(key, null) has been called before).
     */
    private static final Object READ_MISS_ENTRY = HashMap.class;

    /**
     * The region whose reader supplies values on a miss; it may be null or a plain region, in
     * which case every miss is stored as a miss entry.
     */
    private CacheRegion region;

    /**
     * Creates a new instance of this class with the given delegate.
     * 
     * @param delegate
     *            the delegate
     * @param region
     *            the cache region the cached object belongs to
     */
    public CacheFacadeDelegateImpl(CacheFacade delegate, CacheRegion region) {
        super(delegate);
        this.region = region;
    }

    /**
     * @see com.sap.util.cache.CacheFacade#get(String, boolean)
     */
    @Override
    public Object get(String key, boolean copy) {
        Object result = super.get(key, copy);
        return get(key, result);
    }

    /**
     * @see com.sap.util.cache.CacheFacade#get(String)
     */
    @Override
    public Object get(String key) {
        Object result = super.get(key);
        return get(key, result);
    }

    /**
     * A null from the underlying cache means the key was never stored (or was evicted), so only
     * then is the reader consulted; a stored sentinel counts as a hit and yields null without a
     * read.
     */
    private Object get(String key, Object cachedEntry) {
        if (cachedEntry != null) {
            return cachedEntry == READ_MISS_ENTRY ? null : cachedEntry;
        }
        // No transient attributes are passed on this path.
        cachedEntry = fetchData(key, null);
        return cachedEntry == READ_MISS_ENTRY ? null : cachedEntry;
    }

    /**
     * Fetches data for the given key by invoking the cache reader assigned to
     * this cache region. The fetched value gets put into this cache region; a
     * 'null' value is stored as <code>READ_MISS_ENTRY</code>.
     * 
     * @param key
     *            the key to fetch value for
     * @param attributes
     *            the non-business data (transient data) for the given key (can
     *            be <code>null</code>)
     * @return the fetched data or <code>READ_MISS_ENTRY</code>, if the read
     *         operation did not return a meaningful value.
     */
    private Object fetchData(String key, Object attributes) {
        Object tmpCacheObject;
        CacheRegion region = getCacheRegion();
        // Without an extended region there is no reader; the miss entry is still stored so later
        // gets for this key stop here.
        if (!(region instanceof CacheRegionExtended)) {
            location.debugT("Data cannot be received, CacheRegion is not of type CacheRegionExtended.");
            putMissEntry(key);
            return READ_MISS_ENTRY;
        }
        CacheRegionExtended regionExt = (CacheRegionExtended) region;
        CacheReader reader = regionExt.getCacheReader();
        if (reader == null) {
            location.debugT("Data cannot be received, no CacheReader found for region "
                    + region.getRegionConfigurationInfo().getName());
            putMissEntry(key);
            return READ_MISS_ENTRY;
        }

        // The reader may return null or an object holding a null value; both end as
        // READ_MISS_ENTRY.
        CacheObject cacheObject = reader.get(key, attributes);
        tmpCacheObject = null;
        if (cacheObject != null) {
            tmpCacheObject = cacheObject.getValue();
        }
        if (tmpCacheObject == null) {
            tmpCacheObject = READ_MISS_ENTRY;
        }

        try {
            // NO_ATTRIBUTE_UPDATE is compared by identity, so only that exact constant skips the
            // three-argument put.
            if (cacheObject != null && cacheObject.getAttributes() != CacheObject.NO_ATTRIBUTE_UPDATE) {
                put(key, tmpCacheObject, cacheObject.getAttributes());
            } else {
                put(key, tmpCacheObject);
            }

        } catch (CacheException e) {
            location.catching("Could not put entry in cache.", e);
            location.errorT("Could not put entry in cache.");
        }
        return tmpCacheObject;
    }

    /**
     * Puts a miss entry (<code>null</code>) for the given key into the cache
     * region.
     * 
     * @param key
     *            the key to add miss entry for
     */
    private void putMissEntry(String key) {
        try {
            put(key, READ_MISS_ENTRY);
        } catch (CacheException e) {
            location.catching("Could not put entry in cache.", e);
            location.errorT("Could not put entry in cache.");
        }
    }

    /**
     * A stored read-miss marker is replaced by the given value, so callers never receive it.
     */
    @Override
    public Object getOrPut(String key, Object cachedObject) throws CacheException {
        Object stored = super.getOrPut(key, cachedObject);
        if (stored == READ_MISS_ENTRY) {
            put(key, cachedObject);
            return cachedObject;
        }
        return stored;
    }

    /**
     * @see com.sap.custdev.projects.fbs.slc.cml.delegates.CacheFacadeDelegate#getCacheRegion()
     */
    @Override
    public CacheRegion getCacheRegion() {
        return region;
    }
}
