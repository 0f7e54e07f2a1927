/*
 * Declares the lookups that a reflectively created helper must supply: the hybris cache controller
 * and a cache region by name.
 */
package com.sap.custdev.projects.fbs.slc.hybris.util;

import de.hybris.platform.regioncache.CacheController;
import de.hybris.platform.regioncache.region.CacheRegion;

public interface HybrisContextUtil {

    public CacheController getCacheController();

    public CacheRegion getCacheRegion(String name);
    
}
