/*
 * Read-only view of a region's settings: its id, region and invalidation scope, eviction priority,
 * size and count quotas per QuotaLevel, flags, and the names of its storage, eviction and reader
 * plugins.
 */
package com.sap.vmc.cache.core;

/**
 * Read-only configuration of a cache region.
 */
public interface RegionConfigurationInfo {

    public int getId();

    public RegionScope getRegionScope();

    public RegionScope getInvalidationScope();

    public RegionPriority getRegionPriority();

    public int getSizeQuota(QuotaLevel level);

    public int getCountQuota(QuotaLevel level);

    public boolean getTraceMode();

    public boolean isSynchronous();

    public boolean isStoreReaderMiss();

    public boolean isClientDependent();

    public String getStoragePluginName();

    public String getEvictionPolicyName();

    public String getCacheReaderName();
}
