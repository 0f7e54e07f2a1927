package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader;
import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.exception.CacheException;

import java.util.HashMap;

/**
 * This class is a delegate implementation for non cache region specific cache operations with read through.
 *
 */
public class CacheFacadeDelegateImpl extends CacheFacadeDelegate {
    /**
     * Constant used for indicating a read miss.
     */
    private static final Object READ_MISS_ENTRY = HashMap.class;
    /** Holds the current cache region. */
    private CacheRegion region;

    /**
     * A shared static logger. Every instance logs through this one handle.
     */
    private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(CacheFacadeDelegateImpl.class);

    /**
     * Constructor.
     * 
     * @param delegate The cache to be wrapped.
     * @param region The region this cache belongs to.
     */
    public CacheFacadeDelegateImpl(CacheFacade delegate, CacheRegion region) {
        // The region is kept here instead of being taken from the wrapped facade, so
        // getCacheRegion reports the region that may carry a CacheReader.
        super(delegate);
        this.region = region;
    }

    @Override
    public Object get(String key, boolean copy) {
        Object cachedObject = super.get(key, copy);
        // Both get variants end in the same miss handling, so a stored null and a stored read-miss
        // marker are treated alike.
        return get(key, cachedObject);
    }

    @Override
    public Object get(String key) {
        Object cachedObject = super.get(key);
        return get(key, cachedObject);
    }

    private Object get(String key, Object cachedObject) {
        String tmpKey = key;
        // A stored value is returned as is, except the read-miss marker. The marker stops repeated
        // reader calls for a key that has already failed to load once.
        if (cachedObject != null) {
            /*
             * This is the case if there is an entry for this key but it could not be loaded by a read-through method because there
             * is no suitable CacheReader for this region or the CacheReader could not provide a value for this key.
             */
            return cachedObject == READ_MISS_ENTRY ? null : cachedObject;
        } else {
            // No entry is stored yet, so the reader is asked once. Its result, or a miss marker,
            // is stored for later calls.
            cachedObject = fetchData(tmpKey, null);
            return cachedObject == READ_MISS_ENTRY ? null : cachedObject;
        }
    }

    /*
     * Reads the value through the region's CacheReader and stores it in the cache; a read miss is stored
     * and returned as READ_MISS_ENTRY.
     */
    @SuppressWarnings("unchecked")
    private Object fetchData(String key, Object attributes) {
        String tmpKey = key;

        Object cachedObject = null;
        // This goes through the overridden getCacheRegion, so it sees the region passed to the
        // constructor.
        CacheRegion tmpRegion = getCacheRegion();
        if (!(tmpRegion instanceof CacheRegionExtended)) {
            location.debugT("Data cannot be received, CacheRegion is not of type CacheRegionExtended.");
            // Without a reader the miss is stored anyway. Later gets for this key then return null
            // without repeating this check or the debug log.
            putMissEntry(tmpKey);
            cachedObject = READ_MISS_ENTRY;
        } else {
            CacheRegionExtended regionExt = (CacheRegionExtended)tmpRegion;
            CacheReader reader = regionExt.getCacheReader();
            if (reader == null) {
                location.debugT("Data cannot be received, no CacheReader found for region "
                    + tmpRegion.getRegionConfigurationInfo().getName());
                putMissEntry(tmpKey);
                cachedObject = READ_MISS_ENTRY;
            } else {
                // No attributes are passed from the get paths. The reader receives null here every
                // time.
                CacheObject cacheObject = reader.get(tmpKey, attributes);
                Object tmpCacheObject = null;
                if (cacheObject != null) {
                    tmpCacheObject = cacheObject.getValue();
                }
                if (tmpCacheObject == null) {
                    // A null from the reader is turned into the marker, because the get path
                    // treats a stored null as "not yet read".
                    tmpCacheObject = READ_MISS_ENTRY;
                }

                try {
                    // The NO_ATTRIBUTE_UPDATE check compares by reference, so only that exact
                    // constant object skips the attribute update.
                    if (cacheObject != null && cacheObject.getAttributes() != CacheObject.NO_ATTRIBUTE_UPDATE) {
                        put(tmpKey, tmpCacheObject, cacheObject.getAttributes());
                    } else {
                        // tmpCacheObject is never null, READ_MISS_ENTRY is used in this case
                        put(tmpKey, tmpCacheObject);
                    }
                } catch (CacheException ce) {
                    // A failed store is logged and not thrown. The fetched value is still
                    // returned, but the next get will call the reader again.
                    location.catching("Could not put entry in cache.", ce);
                    location.errorT("Could not put entry in cache.");
                }
                cachedObject = tmpCacheObject;
            }
        }
        return cachedObject;
    }

    private void putMissEntry(String key) {
        try {
            // Store failures are logged only. When this store fails, the caller still receives the
            // marker, and get turns it into null.
            put(key, READ_MISS_ENTRY);
        } catch (CacheException ce) {
            location.catching("Could not put entry in cache.", ce);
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

    @Override
    public CacheRegion getCacheRegion() {
        return region;
    }
}
