/*
 * Counts gets and evictions under this object's lock, while a per-thread state lets eviction code
 * tell whether the current thread is cleaning up in the background or putting.
 */
package com.sap.vmc.cache.impl;

/**
 * Counts the gets and evictions of this VM since the last reset. The state tells, per thread,
 * why elements are evicted: 1 during the background clean-up, 2 during a put, 0 otherwise.
 */
public class RequestMonitor {

    /**
     * Each thread sees only the value it set itself; a thread that never called setState reads 0.
     */
    private final ThreadLocal state = new ThreadLocal();

    private long totalNumberOfGets;
    private long successfulNumberOfGets;
    private long numberOfOnPutEvictions;
    private long sizeOfOnPutEvictions;
    private long numberOfBackgroundEvictions;
    private long sizeOfBackgroundEvictions;

    public void setState(int newState) {
        state.set(Integer.valueOf(newState));
    }

    public int getState() {
        Integer current = (Integer) state.get();
        return current == null ? 0 : current.intValue();
    }

    public synchronized void reset() {
        totalNumberOfGets = successfulNumberOfGets = 0;
        numberOfOnPutEvictions = sizeOfOnPutEvictions = 0;
        numberOfBackgroundEvictions = sizeOfBackgroundEvictions = 0;
    }

    /**
     * Every call counts one get and a successful one also counts as successful, so
     * successfulNumberOfGets stays at most totalNumberOfGets.
     */
    public synchronized void incrementGetOperations(boolean successful) {
        totalNumberOfGets++;
        if (successful) {
            successfulNumberOfGets++;
        }
    }

    public synchronized void incrementOnPutEviction() {
        numberOfOnPutEvictions++;
    }

    /**
     * Adds only the size, while the overload without argument adds the count, so an eviction of 40
     * bytes takes both calls: count 1, size 40.
     */
    public synchronized void incrementOnPutEviction(long size) {
        sizeOfOnPutEvictions += size;
    }

    public synchronized void incrementBackgroundEviction() {
        numberOfBackgroundEvictions++;
    }

    public synchronized void incrementBackgroundEviction(long size) {
        sizeOfBackgroundEvictions += size;
    }

    /**
     * Each getter locks on its own, so values read one after another may straddle an increment or
     * a reset.
     */
    public synchronized long getTotalNumberOfGets() {
        return totalNumberOfGets;
    }

    public synchronized long getSuccessfulNumberOfGets() {
        return successfulNumberOfGets;
    }

    public synchronized long getNumberOfOnPutEvictions() {
        return numberOfOnPutEvictions;
    }

    public synchronized long getSizeOfOnPutEvictions() {
        return sizeOfOnPutEvictions;
    }

    public synchronized long getNumberOfBackgroundEvictions() {
        return numberOfBackgroundEvictions;
    }

    public synchronized long getSizeOfBackgroundEvictions() {
        return sizeOfBackgroundEvictions;
    }
}
