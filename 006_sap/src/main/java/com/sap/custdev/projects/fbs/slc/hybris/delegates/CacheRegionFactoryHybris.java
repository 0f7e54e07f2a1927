/*
 * Adapts hybris region-cache regions to the CacheRegion type that the calling cache layer expects.
 * getCacheRegion first scans the controller's regions for the requested name, with slashes turned
 * into underscores. If HybrisConstants lists a reader class for that name, the adapter is wrapped
 * in CacheRegionExtendedImpl and a reader is initialized. If the controller is absent or has no
 * match, HybrisCacheRegionsUtils is loaded by name and its region provider is queried instead. The
 * controller field can come from the constructor, from @Resource injection or from setController,
 * and getCacheRegion reads whichever was set last.
 */
package com.sap.custdev.projects.fbs.slc.hybris.delegates;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtendedImpl;
import com.sap.custdev.projects.fbs.slc.commons.delegates.CacheRegionFactoryInterface;
import com.sap.custdev.projects.fbs.slc.hybris.util.HybrisConstants;
import com.sap.custdev.projects.fbs.slc.hybris.util.HybrisContextUtil;
import com.sap.custdev.projects.fbs.slc.hybris.util.cache.CacheRegionImpl;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.util.cache.CacheFeatureSet;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import de.hybris.platform.regioncache.CacheController;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.annotation.Resource;

public class CacheRegionFactoryHybris implements CacheRegionFactoryInterface {

    private static final ILoggingHandle LOGGER = LoggingServiceFactory
        .getLoggingHandle(CacheRegionFactoryHybris.class.getName());

    @Resource
    private CacheController controller;

    /**
     * Reads the controller from the static field of a reflectively created
     * HybrisCacheRegionsUtils, whose constructor also defaults the runtimeEnvironment system
     * property. On any failure the error is logged and the controller stays null, so
     * getCacheRegion goes straight to the provider path.
     */
    public CacheRegionFactoryHybris() {
        try {
            HybrisContextUtil hybrisContextUtil = (HybrisContextUtil) Class
                .forName("com.sap.custdev.projects.fbs.slc.hybris.util.HybrisCacheRegionsUtils").newInstance();
            controller = hybrisContextUtil.getCacheController();
        } catch (Exception e) {
            LOGGER.errorT("Cannot find class HybrisContextUtilImpl");
        }
    }

    @SuppressWarnings("javadoc")
    @Override
    public void defineRegion(final String regionName, final String storagePlugin, final String evictionPolicy,
        final Properties configuration) throws CacheException {

    }

    @SuppressWarnings("javadoc")
    @Override
    public void defineRegion(final String regionName, final String storagePlugin, final String evictionPolicy,
        final RegionConfigurationInfo configuration) throws CacheException {

    }

    @SuppressWarnings("javadoc")
    @Override
    public CacheRegion getCacheRegion(final String region) {
        // look up the region in the cache controller
        if (controller != null) {
            // Only the controller's registered regions are searched here, and the first one whose
            // name matches exactly wins.
            Collection<de.hybris.platform.regioncache.region.CacheRegion> regionList = controller.getRegions();

            for (de.hybris.platform.regioncache.region.CacheRegion cacheRegion : regionList) {
                // The requested name is normalized before comparing, so "/AP/PRC/Text" becomes
                // "_AP_PRC_Text".
                String regionInHybrisFormat = HybrisConstants.regionNameToHybrisFormat(region);
                if (cacheRegion.getName().equals(regionInHybrisFormat)) {

                    CacheRegionImpl cacheRegionCml = new CacheRegionImpl(cacheRegion);
                    // A null class name means no reader is registered for this region, so the
                    // plain adapter is returned with a facade pointing back at itself.
                    if (HybrisConstants.getCacheRegionClass(regionInHybrisFormat) == null) {
                        CacheFacadeDelegateImpl facade = new CacheFacadeDelegateImpl(controller, cacheRegionCml,
                            cacheRegion);
                        cacheRegionCml.setFacade(facade);
                        return cacheRegionCml;
                    } else {
                        // The extended region wraps the adapter, and one facade whose CML side is
                        // the extended region is shared by both objects.
                        CacheRegionExtendedImpl regionExtended = new CacheRegionExtendedImpl(cacheRegionCml);
                        CacheFacadeDelegateImpl facade = new CacheFacadeDelegateImpl(controller, regionExtended,
                            cacheRegion);
                        cacheRegionCml.setFacade(facade);
                        regionExtended.setHybrisFacade(facade);

                        // If reader setup fails it is only logged at debug level, and the extended
                        // region is still returned without a working reader.
                        try {
                            regionExtended.setCacheReaderName(regionInHybrisFormat);
                            regionExtended.initCacheReaderHybris(regionInHybrisFormat);
                        } catch (CacheException e) {
                            LOGGER.debugT("Cache region reader could not be initialized: " + region);
                        }

                        LOGGER.debugT("getCacheRegion: " + region + " - found");

                        return regionExtended;
                    }

                }
            }
            LOGGER.debugT("getCacheRegion: " + region + " - not found in controller");

        } else {
            LOGGER.debugT("controller not injected");
        }

        // fall back to the region provider, using entityCacheRegion if the region is missing
        try {
            // This path runs when the controller is null or lists no region with the normalized
            // name.
            HybrisContextUtil hybrisContextUtil = (HybrisContextUtil) Class
                .forName("com.sap.custdev.projects.fbs.slc.hybris.util.HybrisCacheRegionsUtils").newInstance();

            de.hybris.platform.regioncache.region.CacheRegion regionHybris = hybrisContextUtil.getCacheRegion(region);
            // A null from the provider switches to entityCacheRegion as a shared default. An empty
            // result makes the lookup throw, and the catch below handles that.
            if (regionHybris == null) {

                regionHybris = hybrisContextUtil.getCacheRegion("entityCacheRegion");
                LOGGER.debugT("getCacheRegion: cacheRegion bean for " + region +
                    " not found using entityCacheRegion instead");
            } else {
                LOGGER.debugT("getCacheRegion: " + region + " - found");
            }

            CacheRegionImpl cacheRegionCml = new CacheRegionImpl(regionHybris);

            // The controller passed here may be null when neither injection nor the constructor
            // supplied one.
            CacheFacadeDelegateImpl facade = new CacheFacadeDelegateImpl(controller, cacheRegionCml, regionHybris);
            cacheRegionCml.setFacade(facade);

            return cacheRegionCml;

        } catch (Exception e) {
            LOGGER.debugT("getCacheRegion: ERROR cacheRegion bean not found");

        }

        // Null is returned only when the reflective load or the provider lookup threw.
        return null;
    }

    @SuppressWarnings("javadoc")
    @Override
    public CacheFeatureSet getFeatureSet() {
        LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
        return null;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void initDefaultPluggables() throws CacheException {
        LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));

    }

    @SuppressWarnings("javadoc")
    @Override
    public Iterator iterateRegions() {
        LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
        return null;
    }

    /**
     * Replaces the controller used by later getCacheRegion calls. Passing null forces every lookup
     * onto the provider path.
     */
    public void setController(CacheController controller) {
        this.controller = controller;
    }

}
