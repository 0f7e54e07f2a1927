package com.sap.spe.pricing.customizing.impl;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheException;
import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.spe.pricing.exception.PricingRuntimeException;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;

/**
 * Base class for objects that resolve access to cached business objects that
 * correspond to pricing customizing objects. Interacts with the cache manager
 * via the caching API.
 *
 */
public abstract class PricingObjectManager {

   private static final String REGION_NAME = "/AP/PRC/Pricing/Customizing";
   private static final String CACHECFG_APP_NAME = "AP_PRC_PR";
   private static final String CACHECFG_LOGICAL_NAME = "CACHE";

   /**
    * The usage associated with the cache maintained by this manager.
    */
   protected String usage;

   /**
    * Reference to the cache.
    */
   protected CacheFacade cacheFacade;

   /**
    * Create the pricing object manager.
    */
   protected PricingObjectManager(String usage) {

      // The usage is set before any cache access so subclasses can build keys with it.
      this.usage = usage;

      // Get the appropriate cache region.
      CacheRegion region = CacheUtil.getCacheRegion(REGION_NAME);
      // A missing cache region stops construction at once; the manager is never usable without
      // one.
      if (region == null) {
         throw new PricingRuntimeException("IPC_BASE",
                                           11, 
                                           new Object[]{REGION_NAME}, 
                                           null);
      }

      // The reader has to be set up on the region before the facade is fetched; if setup fails,
      // construction throws and no facade is assigned.
      try {
         // Initialize the cache area reader for that region
         CacheUtil.initCacheReader(region, CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME);
      } catch (CacheException e) {
         // Unable to initialize cache area reader
         Object parms[] = new Object[] { CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME };
         throw new PricingRuntimeException("IPC_BASE",
                                           9, 
                                           parms, 
                                           e);
      }

      // Get a reference to the cache facade.
      cacheFacade = region.getCacheFacade();

   }

   /**
    * Clears the local cache buffer, all values are lost.
    */
   protected void clearBuffer() {
      // All managers use the same region name, so whether clearing one facade affects entries of
      // others depends on the cache facade.
      cacheFacade.clear();
   }

}
