package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended;
import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtendedImpl;
import com.sap.tc.logging.Location;
import com.sap.util.cache.CacheRegion;

import java.util.HashMap;

/**
 * Delegate for <code>com.sap.util.cache.CacheRegionFactory</code> which
 * returns an extended cache region for the <code>getCacheRegion()</code> call.
 * 
 */
public class CacheRegionFactoryDelegateImpl extends CacheRegionFactoryDelegate {

    private static CacheRegionFactoryInterface instance;

    /**
     * Keyed by the original region object, so each one gets a single wrapper and a reader
     * initialized on it stays with it. Entries are never removed, and access to the map is synchronized on it.
     */
    private HashMap<CacheRegion, CacheRegionExtended> availableRegions = new HashMap<CacheRegion, CacheRegionExtended>();

    private static final Location location = Location.getLocation(CacheRegionFactoryDelegateImpl.class);

    /**
     * This constructor is only called by the
     * {@link CacheRegionFactoryDelegateImpl#getInstance()} method, because this
     * is a singleton.
     */
    protected CacheRegionFactoryDelegateImpl() {
        super();
    }

    /**
     * Returns the {@link CacheRegion} for a given
     * <code>region</code>, as it is defined with the same name in the
     * cache configuration data
     * 
     * @param region
     *            The name of the region to return
     * @return The {@link CacheRegion} for this name. Returns <code>null</code>
     *         if no cache region with this name could be found.
     */
    @Override
    public CacheRegion getCacheRegion(String region) {

        // A NullPointerException from the underlying factory is logged and treated as region not
        // found.
        CacheRegion origRegion = null;
        try {
            origRegion = super.getCacheRegion(region);
        } catch (NullPointerException e) {
            location.throwing(e);
        }
        if (origRegion == null) {
            location.warningT("Cache region '" + region + "' not found.");
            return null;
        }

        // keep exactly one CacheRegionExtended instance for each CacheRegion

        synchronized (availableRegions) {
        CacheRegionExtended cachedRegionExt = availableRegions.get(origRegion);
        // First request for this region: wrap it and remember the wrapper.
        if (cachedRegionExt == null) {
            cachedRegionExt = new CacheRegionExtendedImpl(origRegion);
            availableRegions.put(origRegion, cachedRegionExt);
            return cachedRegionExt;
        }
        return cachedRegionExt;
        }
    }

    /**
     * Returns the singleton instance of this class.
     * 
     * @return the singleton instance of this class.
     */
    public static CacheRegionFactoryInterface getInstance() {
        // Lazy and unsynchronized: two threads arriving at once could each create an instance.
        if (instance == null) {
            instance = new CacheRegionFactoryDelegateImpl();
        }
        return instance;
    }
}
