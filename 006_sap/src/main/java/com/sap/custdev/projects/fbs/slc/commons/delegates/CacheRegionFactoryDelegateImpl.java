/*
 * Implements the cache region factory interface with empty methods and supplies a static
 * getInstance that picks one of two implementation class names by ServerUtil.isHybris. It loads
 * the chosen class by reflection with its public no-argument constructor and keeps the result in a
 * static field. Callers get a working factory only through getInstance, never by using this
 * class's own methods.
 */
package com.sap.custdev.projects.fbs.slc.commons.delegates;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.logging.ServerUtil;
import com.sap.custdev.projects.fbs.slc.util.MissingConfigurationException;
import com.sap.util.cache.CacheFeatureSet;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.Iterator;
import java.util.Properties;

/**
 * Class to abstract cache region APIs in Hybris and CML.
 *
 *
 */
public class CacheRegionFactoryDelegateImpl  implements CacheRegionFactoryInterface {

    private final static String CACHE_REGION_FACTORY_CML = "com.sap.custdev.projects.fbs.slc.cml.delegates.CacheRegionFactoryCml";
    private static String CACHE_REGION_FACTORY_HYBRIS = "com.sap.custdev.projects.fbs.slc.hybris.delegates.CacheRegionFactoryHybris";

    // must be initialised before instance, since getInstance() may log
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(CacheRegionFactoryDelegateImpl.class.getName());

    /**
     * Filled during class initialization: instance is still null when getInstance runs here, so
     * the platform branch is taken once.
     */
    private static CacheRegionFactoryInterface instance = getInstance();

	/**
	 * This and the other overrides do nothing or return null.
	 */
	@Override
	public void defineRegion(String regionName, String storagePlugin, String evictionPolicy,
							 Properties pluginProperties) throws CacheException{

	}

	@Override
	public void defineRegion(String regionName, String storagePlugin, String evictionPolicy,
							 RegionConfigurationInfo pluginProperties) throws CacheException {

	}

	@Override
	public CacheRegion getCacheRegion(String id){
		return null;
	}

	@Override
	public CacheFeatureSet getFeatureSet(){
		return null;
	}

	@Override
	public void initDefaultPluggables() throws CacheException{

	}

	@Override
	public Iterator iterateRegions(){
		return null;
	}

	public static CacheRegionFactoryInterface getInstance() {

		// Once set, the cached factory is returned without checking the platform again.
		if (instance != null){
			return instance;
		}

		if (ServerUtil.isHybris()) {
            try {
                instance = (CacheRegionFactoryInterface) Class.forName(CACHE_REGION_FACTORY_HYBRIS).newInstance();
            } catch (Exception e) {
                // On Hybris, a load failure is only logged, leaving instance null, so getInstance
                // returns null and the next call tries to load the class again.
                logging.errorT( e.getMessage() + "[CACHE_REGION_FACTORY_HYBRIS]");
            }
        }
		else {
		    try {
                instance = (CacheRegionFactoryInterface) Class.forName(CACHE_REGION_FACTORY_CML).newInstance();
            } catch (Exception e) {
                // Outside Hybris, a load failure, including a failed cast, is thrown to the caller
                // instead.
                throw new MissingConfigurationException(e);
            }
		}
		return instance;
	}
}
