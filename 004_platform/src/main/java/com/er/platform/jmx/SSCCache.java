/*
 * Exposes one cache Monitor's statistics as a JMX standard MBean. The class name SSCCache plus the
 * MBean suffix matches the implemented SSCCacheMBean interface, so each getter becomes a read-only
 * attribute that delegates directly to the wrapped monitor.
 */
package com.er.platform.jmx;

import com.sap.engine.cache.admin.Monitor;

/**
 * This is our internal wrapper class for a SAP Monitor for the Cache Monitoring
 */
public class SSCCache implements SSCCacheMBean {

    /**
     * Package-private and set only by the constructor. Every getter reads the monitor's current
     * value on each call, so nothing is cached in this wrapper.
     */
    Monitor monitor;

    public SSCCache(Monitor localMonitor) {
        this.monitor = localMonitor;
    }

    @Override
    public int getAttributesSize() {
        return monitor.attributesSize();
    }

    @Override
    public int getCount() {
        return monitor.count();
    }

    @Override
    public int getEvictions() {
        return monitor.evictions();
    }

    @Override
    public int getGets() {
        return monitor.gets();
    }

    @Override
    public int getHitRate() {
        return monitor.hitRate();
    }

    @Override
    public int getHits() {
        return monitor.hits();
    }

    @Override
    public int getModifications() {
        return monitor.modifications();
    }

    @Override
    public String getName() {
        return monitor.name();
    }

    @Override
    public int getNameSize() {
        return monitor.namesSize();
    }

    @Override
    public int getRemovals() {
        return monitor.removals();
    }

    @Override
    public int getSize() {
        return monitor.size();
    }

    @Override
    public int getUtilisiation() {
        return monitor.utilization();
    }

}
