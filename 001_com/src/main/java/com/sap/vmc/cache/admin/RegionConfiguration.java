package com.sap.vmc.cache.admin;

import com.sap.vmc.cache.core.QuotaLevel;
import com.sap.vmc.cache.core.RegionConfigurationInfo;
import com.sap.vmc.cache.core.RegionPriority;
import com.sap.vmc.cache.core.RegionScope;
import com.sap.vmc.cache.exception.CacheException;

import java.util.Map;

/**
 * Changeable configuration of a cache region. The quota maps hold an Integer per QuotaLevel.
 * Changing a plugin name fails with a CacheException if the plugin cannot be used.
 */
public interface RegionConfiguration extends RegionConfigurationInfo {

    /** Regions are kept in the shared memory of the instance unless configured otherwise. */
    public static final RegionScope DEFAULT_REGION_SCOPE = RegionScope.SCOPE_INSTANCE;

    /**
     * Invalidations reach the instance by default, the same as the default region scope.
     */
    public static final RegionScope DEFAULT_INVALIDATION_SCOPE = RegionScope.SCOPE_INSTANCE;

    /**
     * MEDIUM is the middle of the five priorities, so a region can be set to be evicted before or
     * after the default.
     */
    public static final RegionPriority DEFAULT_REGION_PRIORITY = RegionPriority.MEDIUM;

    /** Size limits by QuotaLevel.toByte(): none unless configured. */
    public static final int[] DEFAULT_SIZE_QUOTA = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};

    /** Count limits by QuotaLevel.toByte(): none unless configured. */
    public static final int[] DEFAULT_COUNT_QUOTA = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};

    /** No cache reader unless configured. */
    public static final String DEFAULT_CACHE_READER = null;

    public void setInvalidationScope(RegionScope scope);

    public void setRegionPriority(RegionPriority priority);

    /**
     * The level selects the quota entry by its toByte() index, 0 to 2; Integer.MAX_VALUE means no
     * limit, as the defaults use. The levels should rise from the start of eviction limit to the
     * upper limit.
     */
    public void setSizeQuota(QuotaLevel level, int size);

    /**
     * Sets several levels at once from a map of QuotaLevel to Integer.
     */
    public void setSizeQuota(Map levels);

    public void setCountQuota(QuotaLevel level, int count);

    public void setCountQuota(Map levels);

    public void setSynchronous(boolean flag);

    public void setStoreReaderMiss(boolean storeReaderMiss);

    public void setTraceMode(boolean flag);

    public void setClientDependent(boolean clientDependent);

    public void setEvictionPolicyName(String evictionPolicyName) throws CacheException;

    public void setStoragePluginName(String storagePluginName) throws CacheException;

    public void setCacheReaderName(String cacheReaderName) throws CacheException;
}
