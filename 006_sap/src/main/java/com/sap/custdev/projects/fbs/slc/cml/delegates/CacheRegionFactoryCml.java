/*
 * Wraps the platform CacheRegionFactory so that regions handed out by getCacheRegion come back as
 * CacheRegionExtendedImpl wrappers, which carry the cache-reader state. Region definition, feature
 * set, default pluggables and region iteration pass straight through to the factory instance taken
 * in the constructor. Wrappers are remembered in a ConcurrentHashMap keyed by the underlying
 * region, so later lookups of the same region reuse the wrapper created first and see the reader
 * state already set on it.
 */
package com.sap.custdev.projects.fbs.slc.cml.delegates;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended;
import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtendedImpl;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.util.cache.CacheFeatureSet;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This is a delegate implementation for CacheRegionFactory.
 * Retrieved regions are wrapped into extended cache regions.
 * 
 */
public class CacheRegionFactoryCml implements com.sap.custdev.projects.fbs.slc.commons.delegates.CacheRegionFactoryInterface {

	/**
	 * Set once in the constructor from CacheRegionFactory.getInstance(); every method forwards to
	 * it.
	 */
	private CacheRegionFactory delegate;

	/**
	 * Keyed by the underlying CacheRegion object, so reuse depends on that type's equals and
	 * hashCode; no shown code removes entries.
	 */
	private ConcurrentHashMap<CacheRegion, CacheRegionExtended> availableRegions;

	private static final ILoggingHandle location = LoggingServiceFactory
			.getLoggingHandle(CacheRegionFactoryCml.class);

	public CacheRegionFactoryCml() {
		availableRegions = new ConcurrentHashMap<CacheRegion, CacheRegionExtended>();
		delegate = CacheRegionFactory.getInstance();
	}

	@Override
	public void defineRegion(String regionName, String storagePlugin,
			String evictionPolicy, Properties configuration)
			throws CacheException {
		delegate.defineRegion(regionName, storagePlugin, evictionPolicy,
				configuration);
	}

	@Override
	public void defineRegion(String regionName, String storagePlugin,
			String evictionPolicy,
			com.sap.util.cache.RegionConfigurationInfo configuration)
			throws CacheException {
		delegate.defineRegion(regionName, storagePlugin, evictionPolicy,
				configuration);
	}

	@Override
	public CacheRegion getCacheRegion(String region) {
		CacheRegion origRegion = null;
		// A NullPointerException from the factory is logged and treated like a missing region:
		// origRegion stays null and the method returns null.
		try {
			origRegion = delegate.getCacheRegion(region);
		} catch (NullPointerException e) {
			location.throwing(e);
		}

		if (origRegion == null) {
			location.warningT("Cache region '" + region + "' not found.");
			return null;
		}

		// Returning the stored wrapper keeps reader settings made through an earlier lookup, such
		// as the reader name or an initialized reader.
		CacheRegionExtended cachedRegionExt = availableRegions.get(origRegion);
		if (cachedRegionExt == null) {
			cachedRegionExt = new CacheRegionExtendedImpl(origRegion);
			availableRegions.put(origRegion, cachedRegionExt);
			return cachedRegionExt;
		} else {
			return cachedRegionExt;
		}

	}

	@Override
	public CacheFeatureSet getFeatureSet() {
		return delegate.getFeatureSet();
	}

	@Override
	public void initDefaultPluggables() throws CacheException {
		delegate.initDefaultPluggables();
	}

	@Override
	public Iterator iterateRegions() {
		return delegate.iterateRegions();
	}

}
