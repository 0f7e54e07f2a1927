/*
 * Base for the customizing object managers. The constructor binds a usage and obtains a facade on
 * a fixed cache region. It fails early if the region is missing or its reader cannot be
 * initialised.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheException;
import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;

public abstract class ConditionObjectManager {

  private final static String REGION_NAME = "/AP/PRC/Conditions/Customizing";
  private final static String CACHECFG_APP_NAME = "AP_PRC_CON";
  private final static String CACHECFG_LOGICAL_NAME = "CACHE";
	protected String usage;
	protected CacheFacade cacheFacade;

	protected ConditionObjectManager(String usage) {

    this.usage = usage;

    CacheRegion region = CacheUtil.getCacheRegion(REGION_NAME);
    if (region == null) {
    	// Error code 2 carries the region name. Code 201 below carries the application and logical
    	// cache names and keeps the CacheException as cause.
    	throw new ConditionCacheException(2, new Object[] {REGION_NAME}, null);
    }
    try {
	    CacheUtil.initCacheReader(region, CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME);
    }
    catch (CacheException e) {
    	throw new ConditionCacheException(201, new Object[] {CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME}, e);
    }
    cacheFacade = region.getCacheFacade();
    	
	}
	
	protected void clearBuffer() {
		// Empties the whole facade at once rather than removing the keys of a single builder.
		cacheFacade.clear();
	}

}
