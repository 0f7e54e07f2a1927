/*
 * Keeps the statistics of one region within this VM. update folds the request monitor's counters
 * into a private totals object, and getMonitor hands out a copy of those totals, both under this
 * object's lock.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.admin.Monitor;

/**
 * The monitor of a region that lives in this VM only: update adds the region's request counters
 * to totals kept here instead of in a shared closure.
 */
public class LocalRegionMonitor extends SCRegionMonitor {

    /**
     * Running sums of every update call, read and written only inside the synchronized methods of
     * this class.
     */
    private final MonitorImpl totals = new MonitorImpl();

    public LocalRegionMonitor(String region) {
        super(region);
    }

    public boolean map() {
        return true;
    }

    public void create() {
    }

    public void delete() {
        destroy();
    }

    /**
     * Adds the request monitor's counts as they stand now, not the change since the last call:
     * with 5 gets counted and no reset in between, two calls add 10.
     */
    public synchronized void update() {
        RequestMonitor requestMonitor = getRequestMonitor();
        totals.incrementTotalNumberOfGets(requestMonitor.getTotalNumberOfGets());
        totals.incrementSuccessfulNumberOfGets(requestMonitor.getSuccessfulNumberOfGets());
        totals.incrementNumberOfOnPutEvictions(requestMonitor.getNumberOfOnPutEvictions());
        totals.incrementSizeOfOnPutEvictions(requestMonitor.getSizeOfOnPutEvictions());
        totals.incrementNumberOfBackgroundEvictions(requestMonitor.getNumberOfBackgroundEvictions());
        totals.incrementSizeOfBackgroundEvictions(requestMonitor.getSizeOfBackgroundEvictions());
    }

    public synchronized Monitor getMonitor() {
        // A fresh copy, so later updates do not change what the caller holds; currentCacheSize is
        // not copied and reads 0.
        MonitorImpl monitor = new MonitorImpl();
        monitor.incrementTotalNumberOfGets(totals.getTotalNumberOfGets());
        monitor.incrementSuccessfulNumberOfGets(totals.getSuccessfulNumberOfGets());
        monitor.incrementNumberOfOnPutEvictions(totals.getNumberOfOnPutEvictions());
        monitor.incrementSizeOfOnPutEvictions(totals.getSizeOfOnPutEvictions());
        monitor.incrementNumberOfBackgroundEvictions(totals.getNumberOfBackgroundEvictions());
        monitor.incrementSizeOfBackgroundEvictions(totals.getSizeOfBackgroundEvictions());
        return monitor;
    }
}
