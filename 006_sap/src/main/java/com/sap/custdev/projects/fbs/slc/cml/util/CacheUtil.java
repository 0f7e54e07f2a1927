package com.sap.custdev.projects.fbs.slc.cml.util;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheException;
import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended;
import com.sap.custdev.projects.fbs.slc.commons.delegates.CacheRegionFactoryDelegateImpl;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;

/**
 * Access to the cache regions of the running environment and to their cache readers.
 */
public class CacheUtil {

    /**
     * Returns the region of the given name, wrapped so that a cache reader can be attached, or
     * null if no such region is defined.
     */
    public static CacheRegion getCacheRegion(String regionName) {
        return CacheRegionFactoryDelegateImpl.getInstance().getCacheRegion(regionName);
    }

    /**
     * Returns the facade of the given region, or null if no such region is defined.
     */
    public static CacheFacade getCacheFacade(String regionName) {
        CacheRegion region = getCacheRegion(regionName);
        return region == null ? null : region.getCacheFacade();
    }

    /**
     * Attaches the cache reader named for the region to it, reading the reader's settings from
     * the configuration of the given application and logical name. A region that carries no
     * reader, or whose reader is already set up, is left as it is.
     */
    public static void initCacheReader(CacheRegion region, String appName, String logicalName)
            throws CacheException {
        // Only the extended region type carries a reader, so plain library regions are skipped.
        if (!(region instanceof CacheRegionExtended)) {
            return;
        }
        CacheRegionExtended regionExt = (CacheRegionExtended) region;
        // These checks make repeated calls harmless: a reader that is already initialized is not
        // set up again.
        if (regionExt.isReaderInitialized() || !regionExt.isReaderAvailable()
                || regionExt.getCacheReaderName() == null) {
            return;
        }
        // The library exception has to be spelled out in full because it shares its simple name
        // with the one thrown here.
        try {
            regionExt.initCacheReader(appName, logicalName);
        } catch (com.sap.util.cache.exception.CacheException e) {
            // For reader TextReader, application app and logical name ln, the message ends
            // "TextReader of (app/ln)."
            throw new CacheException("Could not initialize the cache reader "
                    + regionExt.getCacheReaderName() + " of (" + appName + "/" + logicalName + ").", e);
        }
    }
}
