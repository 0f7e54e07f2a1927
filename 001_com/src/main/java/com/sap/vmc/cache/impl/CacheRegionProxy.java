/*
 * Stands in for one region and decides at construction whether that region depends on the client.
 * If it does not, the region admin object itself serves as the region for the proxy's whole life.
 * If it does, the proxy holds the region for the current client, and before every call checkClient
 * fetches the region again when CacheService.getClient() has changed. Group, control and facade
 * handles are wrapped in proxies that carry this proxy and its client. The group proxy, for
 * instance, calls getCacheGroupInternal to re-resolve its group after a switch.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheControl;
import com.sap.vmc.cache.CacheFacade;
import com.sap.vmc.cache.CacheGroup;
import com.sap.vmc.cache.CacheRegion;
import com.sap.vmc.cache.admin.CacheAdmin;
import com.sap.vmc.cache.admin.CacheAdminFactory;
import com.sap.vmc.cache.admin.CacheRegionAdmin;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.core.RegionConfigurationInfo;

import java.util.Set;

public class CacheRegionProxy implements CacheRegion{
    
    private CacheRegion cacheRegion;
    private boolean clientDependent;
    private String client;
    private String name;
    /**
     * Fetched once per proxy and used both at construction and for every later fetch of the region
     * for a client.
     */
    private final CacheAdmin cacheAdmin = CacheAdminFactory.createFactory().get();


    public CacheRegionProxy(String region) {
        name = region;
        // Callers in CacheManagerImpl and CacheRegionFactoryImpl call this only after existsRegion
        // has returned true.
        CacheRegionAdmin regAdmin = cacheAdmin.getRegion(region);
        // In the non-dependent case client stays null, and that null is handed to the wrapper
        // proxies, which then never switch.
        if (!regAdmin.getRegionConfigurationInfo().isClientDependent()) {
            clientDependent = false;
            cacheRegion = regAdmin;
        } else {
            clientDependent = true;
            client = CacheService.getClient();
            cacheRegion = cacheAdmin.getRegion(region, client);
        }
    }

    public RegionConfigurationInfo getRegionConfigurationInfo() {
        checkClient();
        return cacheRegion.getRegionConfigurationInfo();
    }

    public ElementConfigurationInfo getElementConfigurationInfo() {
        checkClient();
        return cacheRegion.getElementConfigurationInfo();
    }

    public ElementConfigurationInfo getElementConfigurationInfo(String group) {
        checkClient();
        return cacheRegion.getElementConfigurationInfo(group);
    }

    public ElementConfiguration getElementConfiguration(String group) {
        checkClient();
        return cacheRegion.getElementConfiguration(group);
    }

    public CacheControl getCacheControl() {
        checkClient();
        // Passes the client just checked, or null for a non-dependent region, together with the
        // control of the current region.
        return new CacheControlProxy(this, client, cacheRegion.getCacheControl());
    }

    public CacheFacade getCacheFacade() {
        checkClient();
        return new CacheFacadeProxy(this, client, cacheRegion.getCacheFacade());
    }

    public CacheGroup getCacheGroup(String group) {
        checkClient();
        return new CacheGroupProxy(this, group, client, cacheRegion.getCacheGroup(group));
    }

    public void removeCacheGroup() {
        checkClient();
        cacheRegion.removeCacheGroup();
    }

    public void removeCacheGroup(boolean synchronous, boolean suppressInvalidation) {
        checkClient();
        cacheRegion.removeCacheGroup(synchronous, suppressInvalidation);
    }

    public void removeCacheGroup(String group) {
        checkClient();
        cacheRegion.removeCacheGroup(group);
    }
    
    public void removeCacheGroup(String group, boolean synchronous, boolean suppressInvalidation) {
        checkClient();
        cacheRegion.removeCacheGroup(group, synchronous, suppressInvalidation);
    }
    
    public Set getCacheGroupNames() {
        checkClient();
        return cacheRegion.getCacheGroupNames();
    }
    
    /**
     * If the stored client is A and the thread's client is B, client becomes B and the region for
     * B is fetched; a following call from a B thread finds them equal and does nothing.
     */
    void checkClient() {
        if (!clientDependent) {
            return;
        }
        String currentClient = CacheService.getClient();
        if (!currentClient.equals(client)) {
            client = currentClient;
            cacheRegion = cacheAdmin.getRegion(name, client);
        }
    }

    CacheFacade getCacheFacadeInternal() {
        checkClient();
        return cacheRegion.getCacheFacade();
    }

    /**
     * Used by CacheGroupProxy when its client changes, so the region is moved to the current
     * client before the group is looked up in it.
     */
    CacheGroup getCacheGroupInternal(String group) {
        checkClient();
        return cacheRegion.getCacheGroup(group);
    }

    CacheControl getCacheControlInternal() {
        checkClient();
        return cacheRegion.getCacheControl();
    }
    
    /**
     * Returns the thread's current client, not the stored field, and null for a region that is not
     * client dependent.
     */
    String getClient() {
        if (!clientDependent) {
            return null;
        }
        return CacheService.getClient();
    }
}
