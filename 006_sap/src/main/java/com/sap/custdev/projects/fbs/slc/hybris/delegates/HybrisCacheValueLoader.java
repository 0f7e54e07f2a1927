/*
 * Wraps an already available CacheObject as a hybris CacheValueLoader, so a value in hand can be
 * passed where the region cache expects a loader.
 */
package com.sap.custdev.projects.fbs.slc.hybris.delegates;

import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;

import de.hybris.platform.regioncache.CacheValueLoadException;
import de.hybris.platform.regioncache.CacheValueLoader;
import de.hybris.platform.regioncache.key.CacheKey;

public class HybrisCacheValueLoader implements CacheValueLoader<CacheObject> {
    
    private CacheObject cacheObject;

    public HybrisCacheValueLoader(CacheObject cacheObject) {
        this.cacheObject = cacheObject;
    }
    
    
    /**
     * The key is ignored, so every load returns the object given to the constructor, even if that
     * object is null.
     */
    @Override
    public CacheObject load(CacheKey cacheKey) throws CacheValueLoadException {
        
        return cacheObject;
    }

}
