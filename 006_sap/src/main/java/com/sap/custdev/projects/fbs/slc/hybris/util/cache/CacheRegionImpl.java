/*
 * Exposes a hybris region cache through the SAP CacheRegion interface. The constructor takes the
 * hybris region. close clears that region, and the region configuration is built from the region's
 * name and maximum entry count on first request, then kept in a field. The facade is injected
 * separately through setFacade and handed back unchanged by getCacheFacade, which returns null
 * until it is set. Most other interface methods only log an info message with the current stack
 * trace and return null, an empty set, or nothing.
 */
package com.sap.custdev.projects.fbs.slc.hybris.util.cache;

import com.sap.util.cache.CacheControl;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheGroup;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.ExtendedCacheControl;
import com.sap.util.cache.ExtendedCacheFacade;
import com.sap.util.cache.ExtendedCacheGroup;
import com.sap.util.cache.PrimitiveCacheControl;
import com.sap.util.cache.PrimitiveCacheFacade;
import com.sap.util.cache.PrimitiveCacheGroup;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class CacheRegionImpl implements CacheRegion {

	private static final Logger LOGGER = Logger.getLogger(CacheRegionImpl.class);

	/**
	 * The wrapped hybris region; this class only clears it and reads its name and maximum entry
	 * count.
	 */
	private de.hybris.platform.regioncache.region.CacheRegion cacheRegionHybris;
	/**
	 * Set only through setFacade; stays null until then.
	 */
	private CacheFacade facade;
	/**
	 * Cached configuration; null until getRegionConfigurationInfo first runs.
	 */
	private RegionConfigurationInfo regionConfigurationInfo;

	public void setFacade(CacheFacade facade) {
		this.facade = facade;
	}

	/**
	 * Does not set the facade, so setFacade must be called before getCacheFacade can return
	 * anything but null.
	 */
	public CacheRegionImpl(de.hybris.platform.regioncache.region.CacheRegion cacheRegion) {
		this.cacheRegionHybris = cacheRegion;
	}

	@Override
	public void close() {
		// Clears every entry of the hybris region; the region reference is kept, so later calls
		// still reach the same region.
		cacheRegionHybris.clearCache();
	}

	@Override
	public void execute(String string, Runnable runnable) throws CacheException {
		// Only logs at info level with the full stack trace; the runnable is never run and no
		// CacheException is thrown.
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
	}

	@Override
	public CacheControl getCacheControl() {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
		return null;
	}

	@Override
	public CacheFacade getCacheFacade() {
		return facade;
	}

	@Override
	public CacheGroup getCacheGroup(String string) {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
		return null;
	}

	@Override
	public Set getCacheGroupNames() {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
		// Returns a fresh empty set rather than null, so a caller can iterate the result without a
		// null check and simply sees no groups.
		return new HashSet<String>();
	}

	@Override
	public ExtendedCacheControl getExtendedCacheControl() {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
		return null;
	}

	@Override
	public ExtendedCacheFacade getExtendedCacheFacade() {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
		return null;
	}

	@Override
	public ExtendedCacheGroup getExtendedCacheGroup(String string) {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
		return null;
	}

	@Override
	public PrimitiveCacheControl getPrimitiveCacheControl() {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
		return null;
	}

	@Override
	public PrimitiveCacheFacade getPrimitiveCacheFacade() {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
		return null;
	}

	@Override
	public PrimitiveCacheGroup getPrimitiveCacheGroup(String string) {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
		return null;
	}

	@Override
	public RegionConfigurationInfo getRegionConfigurationInfo() {
		// Lazy creation: the first call builds the configuration from the hybris region and later
		// calls return the same instance, so later changes to the region's name or maximum entries
		// are not reflected.
		if (regionConfigurationInfo == null) {
			regionConfigurationInfo = createRegionConfiguration();
		}
		return regionConfigurationInfo;
	}

	private RegionConfigurationInfo createRegionConfiguration() {
		// Passes the maximum entry count as a long; DefaultRegionConfigurationInfo caps it at
		// Integer.MAX_VALUE when it reports size quotas.
		DefaultRegionConfigurationInfo regionConfigInfo = new DefaultRegionConfigurationInfo(cacheRegionHybris.getName(),
				cacheRegionHybris.getCacheMaxEntries());
		return regionConfigInfo;
	}

	// stubs required by the CacheRegion interface

	@Override
	public void removeCacheGroup() {
		// Every removeCacheGroup overload only logs; no group is removed and the notification,
		// invalidation and quota arguments are ignored.
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
	}

	@Override
	public void removeCacheGroup(String string) {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
	}

	@Override
	public void removeCacheGroup(boolean enableChangeNotification, boolean invalidateServices) {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
	}

	@Override
	public void removeCacheGroup(boolean enableChangeNotification, byte quotaLevel) {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
	}

	@Override
	public void removeCacheGroup(String string, boolean enableChangeNotification, boolean invalidateServices) {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
	}

	@Override
	public void removeCacheGroup(String string, boolean enableChangeNotification, byte quotaLevel) {
		LOGGER.info("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
	}

}
