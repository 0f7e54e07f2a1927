/*
 * Holds the hybris cache controller and region provider in static fields, so values set through
 * the setters on one instance are visible to every instance created later via Class.forName. It
 * resolves region names against the provider after normalizing slashes to underscores.
 */
package com.sap.custdev.projects.fbs.slc.hybris.util;

import de.hybris.platform.regioncache.CacheController;
import de.hybris.platform.regioncache.region.CacheRegion;
import de.hybris.platform.regioncache.region.CacheRegionProvider;

import java.util.List;

public class HybrisCacheRegionsUtils implements HybrisContextUtil {

    protected static CacheController cacheController;
    protected static CacheRegionProvider cacheRegionProvider;
    
    
    /**
     * The property is set to "hybris" only when it is absent; an existing value is never
     * overwritten.
     */
    public HybrisCacheRegionsUtils() {
        String runtimEnv = System.getProperty("runtimeEnvironment");
        if (runtimEnv == null) 
            System.getProperties().put("runtimeEnvironment", "hybris");
    }
    
    @Override
    public CacheController getCacheController() {

        return cacheController;
    }

    @Override
    public CacheRegion getCacheRegion(String name) {
        String cacheRegionName = regionNameToHybrisFormat(name);
        // For example, "/AP/PRC/Text" is looked up as "_AP_PRC_Text". The first match is returned,
        // an empty list throws IndexOutOfBoundsException, and an unset provider throws
        // NullPointerException.
        List<CacheRegion> regions = cacheRegionProvider.getRegionByName(cacheRegionName);

        return regions.get(0);
    }

    public CacheRegionProvider getCacheRegionProvider() {
        return cacheRegionProvider;
    }

    public void setCacheRegionProvider(CacheRegionProvider cacheRegionProvider) {
        // The setter assigns the static field, so it affects all instances, including ones created
        // earlier.
        HybrisCacheRegionsUtils.cacheRegionProvider = cacheRegionProvider;
    }

    public void setCacheController(CacheController cacheController) {
        HybrisCacheRegionsUtils.cacheController = cacheController;
    }

    private String regionNameToHybrisFormat(String regionName) {
        return regionName.replaceAll("/", "_");
    }

}
