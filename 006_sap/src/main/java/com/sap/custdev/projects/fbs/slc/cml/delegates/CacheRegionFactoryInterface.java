package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.util.cache.CacheFeatureSet;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Iterator;
import java.util.Properties;

/**
 * This is a delegate interface for the com.sap.util.cache.CacheRegionFactory.
 * Class and method descriptions are taken from the original class to make
 * understanding the delegate interface easier.
 * All implementation should use the CacheRegionFactoryInterface and not directly
 * instantiate or access the CacheRegionFactory.
 * 
 */
@Deprecated
public interface CacheRegionFactoryInterface
{

	/**
	 * Creates a new cache region using the given plug-ins.
	 * 
	 * @param regionName
	 *            Used as an id by later accesses to the cache region with the
	 *            method getCacheRegion()
	 * @param storagePlugin
	 *            Name of the storage plug-in. Value of the name parameter used in
	 *            the (storage plug-in) interceptor-entry element of the Keystore
	 * @param evictionPolicy
	 *            Name of the eviction policy. Value of the name parameter used
	 *            in the (eviction plug-in) interceptor-entry element
	 * @param configuration
	 *            Configuration properties for this region
	 * 
	 * @throws CacheException
	 *             Region with the given name already exists
	 * @throws CacheException
	 *             Creation of cache region is currently not possible because it
	 *             requires a synchronous call to one or more cluster nodes, which
	 *             should be avoided during system initialization; can only occur
	 *             when an application tries to create a cache region during the
	 *             start phase of the server where the cache cluster is not yet
	 *             ready to serve requests
	 */
	public void defineRegion(String regionName, String storagePlugin,
			String evictionPolicy, Properties configuration)
					throws CacheException;

	/**
	 * Creates a new cache region using the given plug-ins.
	 * 
	 * @param regionName
	 *            Id of the new cache region to be created
	 * @param storagePlugin
	 *            Name of the storage plug-in. Value of the name parameter used in
	 *            the (storage plug-in) interceptor-entry element of the Keystore
	 * @param evictionPolicy
	 *            Name of the eviction policy. Value of the name parameter used
	 *            in the (eviction plug-in) interceptor-entry element of the
	 *            Keystore
	 * @param configuration
	 *            Configuration object for this region
	 * 
	 * @throws CacheException
	 *             Region with the given regionName already exists
	 * @throws CacheException
	 *             Creation of cache region is currently not possible because it
	 *             requires a synchronous call to one or more cluster nodes, which
	 *             should be avoided during system initialization; can only occur
	 *             when an application tries to create a cache region during the
	 *             start phase of the server whereby the Cache Manager service is
	 *             ready to serve requests, but the cache cluster is not yet
	 */
	public void defineRegion(String regionName, String storagePlugin,
			String evictionPolicy, RegionConfigurationInfo configuration)
					throws CacheException;

	/**
	 * Retrieves an existing cache region.
	 * 
	 * @param region
	 *            ID of the cache region to be retrieved
	 * 
	 * @return Cache region or null if it does not exist
	 */
	public CacheRegion getCacheRegion(String region);

	/**
	 * Returns the object for querying the features of the Cache service.
	 * 
	 * @return Cache feature set
	 */
	public CacheFeatureSet getFeatureSet();

	/**
	 * This method be called only by VMC. Call by implementation code will fail!
	 * Initializes the default plug-in implementations, such as DataISO,
	 * TimeISO/Idle, and so on.
	 * 
	 * @throws CacheException - in case of failure
	 */
	public void initDefaultPluggables() throws CacheException;

	/**
	 * Returns an iterator over the regions currently defined.
	 * 
	 * @return Iterator
	 */
	public Iterator iterateRegions();

}
