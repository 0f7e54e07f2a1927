/*
 * Setters for when elements expire, either after a relative time to live or at an absolute time
 * that may repeat with an EvictionPeriod.
 */
package com.sap.vmc.cache.core;

/**
 * Changeable element configuration.
 */
public interface ElementConfiguration extends ElementConfigurationInfo {

    public void setTimeToLive(long interval);

    public void setAbsEvictionTime(long time);

    public void setAbsEvictionTime(long time, EvictionPeriod period);

    public void setAbsEvictionTime(long time, int day, int hour, int min);

    public void setEvictionPeriod(EvictionPeriod period);
}
