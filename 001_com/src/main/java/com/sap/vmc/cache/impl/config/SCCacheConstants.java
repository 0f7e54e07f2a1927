package com.sap.vmc.cache.impl.config;

import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

/**
 * This class holds the SharingCloud specific names, sharing domains and locks
 * of the cache configuration.
 */
public class SCCacheConstants {

    /**
     * Shared lock name to protect the base application configuration.
     */
    public static final String ALL_APPS_CONF_LOCK_NAME = "AppConfLock";

    /**
     * Shared lock name to protect the regions of this application.
     */
    public static final String ALL_REG_LOCK_NAME = "RegionsLock";

    /**
     * Shared container name for the list of all regions.
     */
    public static final String ALL_REG_SC_NAME = "Regions";
	
    /**
     * Shared container name for the base application configuration.
     */
    public static final String ALL_APPS_CONF_SC_NAME = "AppConf";
	
    /**
     * Shared container name for the a region configuration.
     */
    public static final String REG_CONF_SC_NAME = "Config";
    
    /**
     * Shared container name for the a region storage policy name.
     */
    public static final String REG_STORAGE_SC_NAME = "StoragePlugin";
    
    /**
     * Shared container name for the a region eviction policy name.
     */
    public static final String REG_EVICTION_SC_NAME = "EvictionPlugin";
    
    /**
     * Shared container name for the a region cache reader policy name.
     */
    public static final String REG_READER_SC_NAME = "ReaderPlugin";

    /**
     * Shared container name for the storage quota for the region.
     */
    public static final String REG_STORAGE_DATA = "StorageData";

    /**
     * Shared container name for the eviction quota for the region.
     */
    public static final String REG_EVICTION_DATA = "EvictionData";
    
    /**
     * Shared container name for the configuration of the region.
     */
    public static final String CONF_SC_NAME = "Data";

    /**
     * The configuration root domain within the SharingCloud. 
     */
    private final SharingDomain SD_ROOT;
    
    /**
     * The configuration domain for the region configuration. It contains all application configurations.
     */
    private final SharingDomain SD_CONFIGURATION;
    
    /**
     * The configuration domain for the copy region. It contains all regions created in this application.
     */
    private final SharingDomain SD_REGION;
    
    /**
     * The shared lock for all application configurations.
     */
    private final SharedLock LOCK_CONFIG; 
    
	
    /**
     * Constructor creates the configuration root inside the SharingCloud. 
     * 
     * <pre>
     * pre: appPrefix != null
     * </pre>
     * 
     * @param appPrefix the name of the sharing cloud application (application part prefix) 
     */
    public SCCacheConstants (String appPrefix) {
        // The root domain path is vmc, then cache, then appPrefix, so each application prefix gets
        // its own subtree.
        this.SD_ROOT = SharingDomain.getRootSharingDomain().getSharingDomain("vmc").getSharingDomain("cache").getSharingDomain(appPrefix);
        // Configurations live under "conf" and regions under "reg", both below the application
        // root.
        this.SD_CONFIGURATION = this.SD_ROOT.getSharingDomain("conf");
        this.SD_REGION = this.SD_ROOT.getSharingDomain("reg");
        // The lock is looked up in the configuration domain under the same appPrefix name.
        this.LOCK_CONFIG = this.SD_CONFIGURATION.getSharedLock(appPrefix);
    }

    /**
     * @return the configuration sharing domain.
     */
    public final SharingDomain getConfigSharingDomain () {
        return this.SD_CONFIGURATION;
    }

    
    /**
     * @return the configuration shared lock.
     */
    public final SharedLock getConfigLock () {
        return this.LOCK_CONFIG;
    }

    /**
     * @return the configuration name.
     */
    public final String getConfigScName () {
        return CONF_SC_NAME;
    }
      
    /**
     * @return the sharing domain containing all regions.
     */
    public final SharingDomain getRegSharingDomain () {
        return SD_REGION;
    }

    /**
     * 
     * <pre>
     * post: SC.getSharingDomain(this.SD_REGION.getfullname() + region) 
     * </pre>
     *
     * @param region The name of the region (absolute name)
     * @return the sharing domain for the region.
     */
    public final SharingDomain getRegSharingDomain (String region) {
        String domainStr; 
        String internalRegion = region;
        // Only one trailing slash is removed.
        if (region.endsWith("/")) {
            internalRegion = region.substring(0, region.length() - 1);
        }
        // A leading slash is reused instead of doubled. For example, "/a/b/" and "a/b" both become
        // the region domain's full name followed by "/a/b".
        if (internalRegion.startsWith("/")) {
            domainStr = new StringBuffer().append(this.SD_REGION.getFullName()).append(internalRegion).toString();
        } else {
            domainStr = new StringBuffer().append(this.SD_REGION.getFullName()).append("/").append(internalRegion).toString(); 
        }
        // The domain is found by its full name, so the result depends on the string built above.
        return SharingDomain.getSharingDomainByFullName(domainStr);
    }


}
