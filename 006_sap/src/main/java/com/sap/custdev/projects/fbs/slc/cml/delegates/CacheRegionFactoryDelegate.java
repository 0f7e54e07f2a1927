/*
 * Abstract, package-private base that forwards every CacheRegionFactoryInterface method unchanged
 * to the platform CacheRegionFactory singleton. The constructor fetches that singleton before any
 * method can run. Subclasses override single methods, as CacheRegionFactoryDelegateImpl does for
 * getCacheRegion, and reach the factory through super calls or the package-visible field.
 */
package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.util.cache.CacheFeatureSet;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Iterator;
import java.util.Properties;

/**
 * This is a delegate implementation for CacheRegionFactory.
 * 
 */
@Deprecated
abstract class CacheRegionFactoryDelegate implements CacheRegionFactoryInterface
{

	/**
	 * Package-visible so subclasses in this package can use the factory directly; it is filled in
	 * by the constructor.
	 */
	CacheRegionFactory delegate;

	protected CacheRegionFactoryDelegate()
	{
		determineDelegate();
	}

	/**
	 * Fetches the factory only while the field is still null, so a value already present is kept.
	 */
	private void determineDelegate(){
		if(this.delegate == null){
			this.delegate = CacheRegionFactory.getInstance();	
		}
	}

	@Override
	public void defineRegion(String regionName, String storagePlugin,
			String evictionPolicy, Properties configuration)
			throws CacheException
			{
		delegate.defineRegion(regionName, storagePlugin, evictionPolicy, configuration);
			}

	@Override
	public void defineRegion(String regionName, String storagePlugin,
			String evictionPolicy,
			com.sap.util.cache.RegionConfigurationInfo configuration)
					throws CacheException
					{
		delegate.defineRegion(regionName, storagePlugin, evictionPolicy, configuration);
					}

	@Override
	public CacheRegion getCacheRegion(String region)
	{
		// Returns the raw region without wrapping; a subclass has to override this method to add
		// wrapping.
		return delegate.getCacheRegion(region);
	}

	@Override
	public CacheFeatureSet getFeatureSet()
	{
		return delegate.getFeatureSet();
	}

	@Override
	public void initDefaultPluggables() throws CacheException
	{
		delegate.initDefaultPluggables();
	}

	@Override
	public Iterator iterateRegions()
	{
		return delegate.iterateRegions();
	}
}
