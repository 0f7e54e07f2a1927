package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.tc.logging.Location;
import com.sap.util.cache.CacheFeatureSet;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Iterator;
import java.util.Properties;

/**
 * Delegate class for <code>com.sap.util.cache.CacheRegionFactory</code>.
 * Acts as superclass for all classes wishing to extend
 * <code>CacheRegionFactory</code>-based classes with further functionality,
 * e.g. like the available <code>CacheRegionFactoryDelegateImpl</code> class.
 * 
 * @see CacheRegionFactoryDelegateImpl
 */
public abstract class CacheRegionFactoryDelegate implements
        CacheRegionFactoryInterface {
 
    /**
     * Package-private, so classes in this package can read or replace it.
     */
    CacheRegionFactory delegate;

    private static Location location = Location.getLocation(CacheRegionFactoryDelegate.class);

    /**
     * Creates a new instance of this class. If not already set, the delegate
     * gets initialized with a <code>CacheRegionFactory</code> instance.
     */
    protected CacheRegionFactoryDelegate() {
        // Runs before any subclass field initializers, so subclasses can rely on a delegate being
        // present.
        determineDelegate();
    }

    /**
     * Initializes the delegate if it has not already been set.
     */
    private void determineDelegate() {
        // Always null when called from the constructor, so the factory instance is always fetched
        // here.
        if (delegate == null) {
            delegate = CacheRegionFactory.getInstance();
        }
    }

    /**
     * @see com.sap.util.cache.CacheRegionFactory#defineRegion(java.lang.String,
     *      java.lang.String, java.lang.String, java.util.Properties)
     */
    @Override
    public void defineRegion(String regionName, String storagePlugin,
            String evictionPolicy, Properties configuration)
            throws CacheException {
        delegate.defineRegion(regionName, storagePlugin, evictionPolicy,
                configuration);
    }

    /**
     * @see com.sap.util.cache.CacheRegionFactory#defineRegion(java.lang.String,
     *      java.lang.String, java.lang.String,
     *      com.sap.util.cache.RegionConfigurationInfo)
     */
    @Override
    public void defineRegion(String regionName, String storagePlugin,
            String evictionPolicy, RegionConfigurationInfo configuration)
            throws CacheException {
        delegate.defineRegion(regionName, storagePlugin, evictionPolicy,
                configuration);
    }

    /**
     * @see com.sap.util.cache.CacheRegionFactory#getCacheRegion(java.lang.String)
     */
    @Override
    public CacheRegion getCacheRegion(String region) {
        return delegate.getCacheRegion(region);
    }

    /**
     * @see com.sap.util.cache.CacheRegionFactory#getFeatureSet()
     */
    @Override
    public CacheFeatureSet getFeatureSet() {
        return delegate.getFeatureSet();
    }

    /**
     * @see com.sap.util.cache.CacheRegionFactory#initDefaultPluggables()
     */
    @Override
    public void initDefaultPluggables() throws CacheException {
        delegate.initDefaultPluggables();
    }

    /**
     * @see com.sap.util.cache.CacheRegionFactory#iterateRegions()
     */
    @Override
    public Iterator iterateRegions() {
        return delegate.iterateRegions();
    }

}
