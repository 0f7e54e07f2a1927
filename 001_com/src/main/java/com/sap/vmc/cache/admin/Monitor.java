/*
 * Read-only counters of gets and hits, of evictions on put and in the background by number and
 * size, and of the current cache size.
 */
package com.sap.vmc.cache.admin;

/**
 * Counters of a cache or cache region.
 */
public interface Monitor {

    public long getTotalNumberOfGets();

    public long getSuccessfulNumberOfGets();

    public long getNumberOfOnPutEvictions();

    public long getSizeOfOnPutEvictions();

    public long getNumberOfBackgroundEvictions();

    public long getSizeOfBackgroundEvictions();

    public long getCurrentCacheSize();
}
