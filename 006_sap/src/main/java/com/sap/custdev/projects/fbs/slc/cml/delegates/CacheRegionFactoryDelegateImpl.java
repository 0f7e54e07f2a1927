/*
 * Extends the forwarding base so that getCacheRegion returns CacheRegionExtendedImpl wrappers
 * instead of raw regions. It looks the region up through the base class, turns a missing region or
 * a NullPointerException into a logged null, and keeps one wrapper per underlying region in a
 * HashMap guarded by a synchronized block. A shared instance is created on the first getInstance
 * call.
 */
package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended;
import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtendedImpl;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.util.cache.CacheRegion;

import java.util.HashMap;

/**
 * This is a delegate implementation for CacheRegionFactory. Retrieved regions
 * are wrapped into extended cache regions.
 * 
 */
@Deprecated
class CacheRegionFactoryDelegateImpl extends CacheRegionFactoryDelegate
{
    /**
     * Left null until the first getInstance call, which stores a new instance here; later calls
     * return that stored instance.
     */
    private static CacheRegionFactoryInterface instance;

    /**
     * Plain HashMap, so every read and write goes through the synchronized block in
     * getCacheRegion.
     */
    private HashMap<CacheRegion, CacheRegionExtended> availableRegions;

    private static final ILoggingHandle location = LoggingServiceFactory.getLoggingHandle(CacheRegionFactoryDelegateImpl.class);

    protected CacheRegionFactoryDelegateImpl()
    {
        availableRegions = new HashMap<CacheRegion, CacheRegionExtended>();
    }

    @Override
    public CacheRegion getCacheRegion(String region)
    {
        CacheRegion origRegion = null;
        try
        {
            // The base class forwards this call to the platform factory, which returns the
            // unwrapped region.
            origRegion = super.getCacheRegion(region);
        }
        catch (NullPointerException e)
        {
            // The exception is logged and origRegion stays null, so the caller receives null, as
            // for an unknown name.
            location.throwing(e);
        }

        if (origRegion == null)
        {
            location.warningT("Cache region '" + region + "' not found.");
            return null;
        }

        // Caches one wrapper per underlying region. Access to the HashMap is synchronized on it.
        synchronized (availableRegions)
        {
        CacheRegionExtended cachedRegionExt = availableRegions.get(origRegion);
        if (cachedRegionExt == null)
        {
            cachedRegionExt = new CacheRegionExtendedImpl(origRegion);
            availableRegions.put(origRegion, cachedRegionExt);
            return cachedRegionExt;
        }
        else
        {
            return cachedRegionExt;
        }
        }

    }

    /**
     * The constructor is protected, so callers outside this class and its package obtain the
     * factory through this method.
     */
    public static CacheRegionFactoryInterface getInstance()
    {
        if (instance == null)
        {
            instance = new CacheRegionFactoryDelegateImpl();
        }
        return instance;
    }
}
