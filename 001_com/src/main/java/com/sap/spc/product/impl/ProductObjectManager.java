package com.sap.spc.product.impl;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheException;
import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.spc.product.exception.ProductCacheException;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;

/**
 * Base class for Product Objectmanager. 
 */
public class ProductObjectManager {

	/**
	 * Application name for cache events. 
	 */
	private static final String CACHECFG_APP_NAME = "AP_SPC_PRD";

	/**
	 * Logical name for cache events. 
	 */
	private static final String CACHECFG_LOGICAL_NAME = "CACHE";
	
	/**
	 * CacheRegion name prefix - this manager will use a cache region
	 * with this name, the class name will get added as suffix (without OM).
	 */
	private static final String CACHECFG_REGION_NAME_PREFIX = "/AP/SPC/Product/";
	
	String dataModel;
	
	private CacheFacade cacheFacade;

	/**
	 * Finds the cache region based on the class name     
	 * and takes its CacheFacade
	 */		
	protected ProductObjectManager (String dataModel) {
		this.dataModel = dataModel;
		// The region name comes from the runtime subclass, so each OM subclass needs a configured
		// region of its own.
		String cacheRegionName  = getCacheRegionName();
		CacheRegion region =
			CacheUtil.getCacheRegion(cacheRegionName);

		// No cache region found for this name
		if (region == null) {
			// A missing region fails construction at once instead of on first use.
			throw new ProductCacheException(11,
				new Object[] {cacheRegionName}, null);
		}

		try {
			// Registers the cache reader before the facade is taken, so later gets can load
			// missing entries through the builders.
			CacheUtil.initCacheReader(region, CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME);
		} catch (CacheException ex) {
			throw new ProductCacheException(
				0,
				new Object[] {}, ex);
		}
		cacheFacade = region.getCacheFacade();
	}


	///////////////////////////////////////////////////////////////////
	//	The following methods delegate calls to Cache Facade         //
	///////////////////////////////////////////////////////////////////
	public CacheFacade getCacheFacade() {
		return cacheFacade;
	}
	
	public void clearCache() {
		
	}
	 
	private String getCacheRegionName() {
		String qualifiedClassName = this.getClass().getName();
		// Example: "com.sap.spc.product.impl.ProductUnitsOM" gives "ProductUnits" and the region
		// "/AP/SPC/Product/ProductUnits". A class name not ending in "OM" loses its last two
		// characters anyway.
		String className = qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".")+1);
		String name = className.substring(0,className.length()-"OM".length());
		return CACHECFG_REGION_NAME_PREFIX + name;
	}
}
