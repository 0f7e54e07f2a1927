/*
 * Holds seven long counters that callers raise by adding amounts and read through the Monitor
 * getters; it has no locking of its own, so callers sharing one instance must guard it.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.admin.Monitor;

/**
 * A snapshot of cache counters, filled by the shared monitors.
 */
public class MonitorImpl implements Monitor {

    /**
     * Package-private, so code in this package can read or set them directly; all start at 0.
     */
    long totalNumberOfGets;
    long successfulNumberOfGets;
    long numberOfOnPutEvictions;
    long sizeOfOnPutEvictions;
    long numberOfBackgroundEvictions;
    long sizeOfBackgroundEvictions;
    /**
     * No increment method exists for this counter, so it changes only through direct access to the
     * field.
     */
    long currentCacheSize;

    public long getTotalNumberOfGets() {
        return totalNumberOfGets;
    }

    public long getSuccessfulNumberOfGets() {
        return successfulNumberOfGets;
    }

    public long getNumberOfOnPutEvictions() {
        return numberOfOnPutEvictions;
    }

    public long getSizeOfOnPutEvictions() {
        return sizeOfOnPutEvictions;
    }

    public long getNumberOfBackgroundEvictions() {
        return numberOfBackgroundEvictions;
    }

    public long getSizeOfBackgroundEvictions() {
        return sizeOfBackgroundEvictions;
    }

    public long getCurrentCacheSize() {
        return currentCacheSize;
    }

    /**
     * Adds n as given, so a negative n lowers the count, and the sum wraps on long overflow.
     */
    public void incrementTotalNumberOfGets(long n) {
        totalNumberOfGets += n;
    }

    public void incrementSuccessfulNumberOfGets(long n) {
        successfulNumberOfGets += n;
    }

    public void incrementNumberOfOnPutEvictions(long n) {
        numberOfOnPutEvictions += n;
    }

    public void incrementSizeOfOnPutEvictions(long n) {
        sizeOfOnPutEvictions += n;
    }

    public void incrementNumberOfBackgroundEvictions(long n) {
        numberOfBackgroundEvictions += n;
    }

    public void incrementSizeOfBackgroundEvictions(long n) {
        sizeOfBackgroundEvictions += n;
    }
}
