/*
 * Declares what a cache region factory must offer on either platform: defining a region with a
 * storage plugin and eviction policy from Properties or RegionConfigurationInfo, looking up a
 * region by id, reading its feature set, initializing default pluggables and iterating regions.
 */
package com.sap.custdev.projects.fbs.slc.commons.delegates;

import com.sap.util.cache.CacheFeatureSet;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Iterator;
import java.util.Properties;

/**
 * Interface to abstract CacheRegionFactory in Hybris and CML.
 *
 *
 */
public interface CacheRegionFactoryInterface {

	void defineRegion(String regionName, String storagePlugin, String evictionPolicy,
					  Properties pluginProperties) throws CacheException;

	void defineRegion(String regionName, String storagePlugin, String evictionPolicy,
							 RegionConfigurationInfo pluginProperties) throws CacheException;

    CacheRegion getCacheRegion(String id);

	CacheFeatureSet getFeatureSet();

	void initDefaultPluggables() throws CacheException;

	Iterator iterateRegions();

}
