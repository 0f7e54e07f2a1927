package com.sap.vmc.cache.impl.spi;

/**
 * Keeps track of the overall (or global) cache size and checks
 * the global cache size for eviction.
 */
public interface GlobalEvictionPolicy {

    /**
     * The overall cache size is incremented by the parameter size.
     * Note that the size can be positiv or negativ.
     */
    public void increment(int size);

    /**
     * The overall cache is checked for eviction against the critical limit.
     */
    public void checkEviction();

    /**
     * Checks the overall cache size against the start of eviction limit; when background is false,
     * the critical limit is checked first.
     */
    public void checkEviction(boolean background);

    /**
     * Method to query the current overall cache size.
     */
    public long getCurrentCacheSize();

    /**
     * Method to query the upper cache size limit.
     */
    public long getUpperCacheLimit();

    /**
     * Method to query the critical cache size limit.
     */
    public long getCriticalCacheLimit();

    /**
     * Method to query the start of eviction cache size limit.
     */
    public long getStartOfEvictionCacheLimit();

}
