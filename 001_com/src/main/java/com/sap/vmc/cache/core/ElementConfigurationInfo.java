package com.sap.vmc.cache.core;

/**
 * When the elements of a region or group expire: time to live, absolute eviction time and the
 * period the absolute time repeats with.
 */
public interface ElementConfigurationInfo {

    public long getTimeToLive();

    public long getAbsEvictionTime();

    public EvictionPeriod getEvictionPeriod();
}
