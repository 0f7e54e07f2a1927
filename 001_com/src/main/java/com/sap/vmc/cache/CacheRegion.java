package com.sap.vmc.cache;

import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.core.RegionConfigurationInfo;

/**
 * The CacheRegion interface defines a set of methods that provides abstract contiguous region in the caching service
 * facility. The functionality has a wide range from cache element creating and manipulating to timeout and
 * serialization.
 * <p>
 * As a part of cache facility experts API the CacheRegion leverages multiple cache groups, which are in fact a
 * convenient virtual grouping of cache elements.
 * <p>
 * Besides its primary purpose, this interface bridge also hides the underlying implementation of the cache objects,
 * ensuring a higher level of flexibility and scalability of this service facility
 * 
 * 
 */
public interface CacheRegion {

    /**
     * Returns the configuration info of the region itself, as opposed to the element-level info
     * below.
     */
    public RegionConfigurationInfo getRegionConfigurationInfo();

    /**
     * Returns the element configuration info of the region's default configuration; the String
     * overload selects a named one.
     */
    public ElementConfigurationInfo getElementConfigurationInfo();

    /**
     * Returns ElementConfigurationInfo
     * 
     * @param name
     *            the name of the cache element configuration
     */
    public ElementConfigurationInfo getElementConfigurationInfo(String name);

    /**
     * Returns ElementConfiguration
     * 
     * @param name
     *            the name of the cache element configuration
     */
    public ElementConfiguration getElementConfiguration(String name);

    /**
     * Provides an instance of the CacheControl subsystem.
     * 
     * @return instance of the service facade
     */
    public CacheControl getCacheControl();

    /**
     * Provides an instance of the CacheFacade subsystem.
     * <p>
     * A cache facade introduces the concept of a default group and reduces the amount of facade methods clients have to
     * deal with.
     * 
     * @return instance of the service facade
     * @see com.sap.vmc.cache.CacheFacade
     */
    public CacheFacade getCacheFacade();

    /**
     * Provides the cache group with the specified name.
     * 
     * @param groupName
     *            the name of the cache group
     * @return instance of the cache group
     * @see com.sap.vmc.cache.CacheGroup
     */
    public CacheGroup getCacheGroup(java.lang.String groupName);

    /**
     * Removes the contextualized default cache facade, i.e. deletes the associated default group of the cache facade.
     * 
     * NOTE: A removal operation (as opposed to invalidation) frees up system resources associated with the group.
     * 
     * @see com.sap.vmc.cache.CacheFacade
     */
    public void removeCacheGroup();

    /**
     * Removes the default group, with the removable and overflowToDisk flags given explicitly.
     */
    public void removeCacheGroup(boolean removable, boolean overflowToDisk);

    /**
     * Removes the the specified contextualized cache group instance.
     * 
     * NOTE: A removal operation (as opposed to invalidation) frees up system resources associated with the group.
     * 
     * @param groupName
     *            the name of the group in the current cache repository to be removed
     * @see com.sap.vmc.cache.CacheGroup
     */
    public void removeCacheGroup(java.lang.String groupName);

    /**
     * Removes the named group, with the removable and overflowToDisk flags given explicitly.
     */
    public void removeCacheGroup(String groupName, boolean removable, boolean overflowToDisk);

    /**
     * Provides the names of the contextualized cache groups in this region.
     * 
     * @return java.util.Set of the cache group names
     * @see com.sap.vmc.cache.CacheGroup
     */
    public java.util.Set getCacheGroupNames();

}
