/*
 * Wraps a CacheControl so that each invalidation runs against the control for the client of the
 * calling thread. Every public method first calls control(), which may swap the wrapped control,
 * and then forwards the call with its arguments unchanged. The proxy keeps the client it last
 * served together with the control fetched for it, and both change together under the object's
 * lock.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheControl;

import java.util.Map;
import java.util.Set;

/**
 * The cache control handed out by a CacheRegionProxy; it follows the client of the thread like
 * CacheFacadeProxy.
 */
public class CacheControlProxy implements CacheControl {

    private CacheRegionProxy regionProxy;
    /**
     * Client the current control belongs to; null turns off switching.
     */
    private String client;
    private CacheControl cacheControl;

    CacheControlProxy(CacheRegionProxy regionProxy, String client, CacheControl cacheControl) {
        this.regionProxy = regionProxy;
        this.client = client;
        this.cacheControl = cacheControl;
    }

    /**
     * Compares the thread's client with the one last served; on a change it asks the region proxy
     * for a fresh control and remembers the new client, so later calls from that client reuse it.
     * A proxy made with a null client never switches and always uses its first control.
     * Synchronized so the control and client fields are updated as a pair.
     */
    private synchronized CacheControl control() {
        if (client != null) {
            String currentClient = CacheService.getClient();
            if (!currentClient.equals(client)) {
                cacheControl = regionProxy.getCacheControlInternal();
                client = currentClient;
            }
        }
        return cacheControl;
    }

    public void invalidate() {
        control().invalidate();
    }

    public void invalidateGroup(String groupName) {
        control().invalidateGroup(groupName);
    }

    public void invalidate(String key) {
        control().invalidate(key);
    }

    public void invalidate(Set keys) {
        control().invalidate(keys);
    }

    public void invalidate(Map attributes) {
        control().invalidate(attributes);
    }

    public void invalidate(Map attributes, String groupName) {
        control().invalidate(attributes, groupName);
    }

    public void invalidate(boolean removable) {
        control().invalidate(removable);
    }

    public void invalidateGroup(String groupName, boolean removable) {
        control().invalidateGroup(groupName, removable);
    }

    public void invalidate(String key, boolean removable) {
        control().invalidate(key, removable);
    }

    public void invalidate(Set keys, boolean removable) {
        control().invalidate(keys, removable);
    }

    public void invalidate(Map attributes, boolean removable) {
        control().invalidate(attributes, removable);
    }

    public void invalidate(Map attributes, String groupName, boolean removable) {
        control().invalidate(attributes, groupName, removable);
    }
}
