/*
 * Base for pricing object managers: the constructor stores the usage, looks up the
 * transaction-data cache region, initializes a cache reader on it and keeps the region's cache
 * facade for subclasses; a missing region or a failed reader initialization aborts construction
 * with a PricingRuntimeException.
 */
package com.sap.spe.pricing.transactiondata.impl;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheException;
import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;

/**
 * Base class for managing objects related to pricing
 */
public abstract class PricingObjectManager
{
  /**
   * Names for cache
   */
  private static final String REGION_NAME = "/AP/PRC/Pricing/Transactiondata";
  /**
   * These two names are passed to initCacheReader and are also the message arguments if that call
   * fails.
   */
  private static final String CACHECFG_APP_NAME = "AP_PRC_PR";
  private static final String CACHECFG_LOGICAL_NAME = "CACHE";

  /**
   * Fields
   */
  protected String          usage;
  /**
   * Assigned only after the region was found and the reader initialized.
   */
  protected CacheFacade     cacheFacade;

  protected PricingObjectManager(String usage)
  {
    this.usage = usage;

    // get the cache region
    CacheRegion region =
              CacheUtil.getCacheRegion(REGION_NAME);
    // A missing region ends construction here, before initCacheReader is reached.
    if(null == region)
    {
      throw new PricingRuntimeException("IPC_BASE", 11,
                new Object[] { REGION_NAME }, null);
    }

    // initialize the cache
    try
    {
      CacheUtil.initCacheReader(region, CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME);
    }
    catch( CacheException cacheException )
    {
                   throw new PricingRuntimeException("IPC_BASE", 9,
                new Object[] { CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME }, cacheException);
    }

    // and get the facade for caching
    cacheFacade = region.getCacheFacade();
  }

}
