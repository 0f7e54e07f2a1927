package com.sap.spe.conversion.impl;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheException;
import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.spe.conversion.exc.ConversionRuntimeException;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;

/**
 * Base class for all conversion Object Managers; provides the
 * initialized cache facade.
 * 
 */
public class ConversionObjectManager {

	private CacheFacade cacheFacade;

	final static private String CACHECFG_REGION_NAME = "/AP/PRC/Conversion";

	final static private String CACHECFG_APP_NAME = "AP_PRC_CNV";

	final static private String CACHECFG_LOGICAL_NAME = "CACHE";

	/**
	 * Construction fails fast: a missing region raises 700 with the region name, a failed reader
	 * init raises 0 with the cause.
	 */
	protected ConversionObjectManager() {

		CacheRegion cacheRegion =
			CacheUtil.getCacheRegion(CACHECFG_REGION_NAME);
		if (cacheRegion == null) {
			throw new ConversionRuntimeException(
				700,
				new Object[] { CACHECFG_REGION_NAME },
				null);
		}

		try {
			// a region that cannot be initialised is treated as an error
			CacheUtil.initCacheReader(
				cacheRegion,
				CACHECFG_APP_NAME,
				CACHECFG_LOGICAL_NAME);
		} catch (CacheException cacheExc) {
			throw new ConversionRuntimeException(0, new Object[] {}, cacheExc);
		}

		// Facade is taken only after the reader was initialised, so getCacheFacade never returns
		// an uninitialised region.
		cacheFacade = cacheRegion.getCacheFacade();
	}

	/**
	 * Provides access to the region's cache facade. For use by sub-classes. 
	 */
	public CacheFacade getCacheFacade() {
		return cacheFacade;
	}

	/**
	 * Clears all caches attached to the facade. 
	 */
	protected void clearBuffer() {
		// Clears every cache behind this facade, not only this manager's entries.
		cacheFacade.clear();
	}
}
