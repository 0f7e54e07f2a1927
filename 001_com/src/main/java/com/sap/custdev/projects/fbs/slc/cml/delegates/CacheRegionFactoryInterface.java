package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.util.cache.CacheFeatureSet;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Iterator;
import java.util.Properties;

/**
 * Interface for <code>com.sap.util.cache.CacheRegionFactory</code>. Acts as
 * superclass for all classes wishing to extend
 * <code>CacheRegionFactory</code>-based classes with further functionality,
 * e.g. like the available <code>CacheRegionFactoryDelegateImpl</code> class.
 * 
 * @see CacheRegionFactoryDelegate
 */
public interface CacheRegionFactoryInterface {

    /**
     * @see CacheRegionFactory#defineRegion(String, String ,String, Properties)
     */
    void defineRegion(String regionName, String storagePlugin, String evictionPolicy, Properties configuration)
            throws CacheException;

    /**
     * @see CacheRegionFactory#defineRegion(String, String , String,
     *      RegionConfigurationInfo)
     */
    void defineRegion(String regionName, String storagePlugin, String evictionPolicy,
            RegionConfigurationInfo configuration) throws CacheException;

    /**
     * @see CacheRegionFactory#getCacheRegion(String)
     */
    CacheRegion getCacheRegion(String region);

    /**
     * @see CacheRegionFactory#getFeatureSet()
     */
    CacheFeatureSet getFeatureSet();

    /**
     * @see CacheRegionFactory#initDefaultPluggables()
     */
    void initDefaultPluggables() throws CacheException;

    /**
     * @see CacheRegionFactory#iterateRegions()
     */
    Iterator iterateRegions();

}
