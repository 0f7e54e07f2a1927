/*
 * Holds one region's configuration and plugins: the constructor reads the region configuration,
 * the default element configuration, the storage plugin, the eviction policy and an optional cache
 * reader from the configuration store. Group handles are new CacheGroupImpl objects on every
 * request, while the control and facade objects are created on first use and then reused. Removing
 * groups takes names from the storage plugin's group set, checks each in the store, and removes it
 * through a new CacheGroupImpl. The request monitor can be reached only once the facade has been
 * created.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheControl;
import com.sap.vmc.cache.CacheFacade;
import com.sap.vmc.cache.CacheGroup;
import com.sap.vmc.cache.CacheRegion;
import com.sap.vmc.cache.admin.RegionConfiguration;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.core.RegionConfigurationInfo;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.impl.config.ConfigurationStore;
import com.sap.vmc.cache.spi.policy.EvictionPolicy;
import com.sap.vmc.cache.spi.resource.CacheReader;
import com.sap.vmc.cache.spi.storage.StoragePlugin;

import java.util.Iterator;
import java.util.Set;

/**
 * Implementation of {@link CacheRegion CacheRegion}.
 */
public class CacheRegionImpl implements CacheRegion {
    
    /**
     * Shared with every CacheGroupImpl and with the facade this region creates, which all receive
     * the same store.
     */
    protected ConfigurationStore configStore;
    private CacheFacade cacheFacade;
    private CacheControl cacheControl;
    private RegionConfiguration regConf;
    private ElementConfiguration elmConf;
    protected StoragePlugin storagePlugin;
    protected EvictionPolicy evictionPolicy;
    protected CacheReader cacheReader;
    protected String name;
    
    /**
     * regConf must be read before the plugins, because the storage plugin, eviction policy and
     * cache reader are looked up by names taken from it.
     */
    public CacheRegionImpl(String name, ConfigurationStore configStore) throws PluginException {
        this.name = name;
        this.configStore = configStore;
        regConf = configStore.getRegionConfiguration(name, false);
        elmConf = configStore.getGroupConfiguration(name, false);
        storagePlugin = (StoragePlugin)configStore.getPlugin(name, regConf.getStoragePluginName());
        evictionPolicy = (EvictionPolicy)configStore.getPlugin(name, regConf.getEvictionPolicyName());
        String cacheReaderName = regConf.getCacheReaderName();
        // Left null when the region configuration names no cache reader, so code that uses
        // cacheReader has to allow for null.
        cacheReader = cacheReaderName == null ? null : (CacheReader)configStore.getPlugin(name, cacheReaderName);
    }

    /**
     * @see com.sap.vmc.cache.CacheRegion#getRegionConfigurationInfo()
     */
    public RegionConfigurationInfo getRegionConfigurationInfo() {
        return regConf;
    }

    /**
     * @see com.sap.vmc.cache.CacheRegion#getElementConfigurationInfo()
     */
    public ElementConfigurationInfo getElementConfigurationInfo() {
        return elmConf;
    }

    /**
     * @see com.sap.vmc.cache.CacheRegion#getElementConfigurationInfo(java.lang.String)
     */
    public ElementConfigurationInfo getElementConfigurationInfo(String group) {
        // A null group is rejected here with a message instead of being passed on to the store.
        if (group == null) {
            throw new NullPointerException("The parameter \"group\" is null");
        }
        // Passes false as the last argument to the store, where getElementConfiguration below
        // passes true for the same name.
        ElementConfiguration config = configStore.getGroupConfiguration(this.name, group, false);
        return config;
    }

    /**
     * @see com.sap.vmc.cache.CacheRegion#getElementConfiguration(java.lang.String)
     */
    public ElementConfiguration getElementConfiguration(String group) {
        if (group == null) {
            throw new NullPointerException("The parameter \"group\" is null");
        }
        return configStore.getGroupConfiguration(this.name, group, true);
    }

    /**
     * @see com.sap.vmc.cache.CacheRegion#getCacheControl()
     */
    public synchronized CacheControl getCacheControl() {
        // Created on first request under the instance lock; every later call returns the same
        // CacheControlImpl.
        if (cacheControl == null) {
            cacheControl = new CacheControlImpl(this);
        }
        return cacheControl;
    }
    
    /* (non-Javadoc)
     * @see com.sap.vmc.cache.CacheRegion#getCacheFacade()
     */
    public synchronized CacheFacade getCacheFacade() {
        // Created lazily like cacheControl; getRequestMonitor relies on this field being set only
        // here.
        if (cacheFacade == null) {
            cacheFacade = new CacheFacadeImpl(this, configStore);
        }
        return cacheFacade;
    }

    /**
     * @see com.sap.vmc.cache.CacheRegion#getCacheGroup(java.lang.String)
     */
    public CacheGroup getCacheGroup(String group) {
        if (group == null) {
            throw new NullPointerException("The parameter \"group\" is null");
        }
        // Not cached: two calls with the same name return two different CacheGroupImpl objects.
        return new CacheGroupImpl(this, group, configStore);
    }
    
    /**
     * @see com.sap.vmc.cache.CacheRegion#removeCacheGroup()
     */
    public void removeCacheGroup() {
        // Names come from the storage plugin; each one goes through removeCacheGroup(String),
        // which skips names the configuration store does not know. A null set removes nothing.
        Set groups = getCacheGroupNames();
        if (groups == null) {
            return;
        }
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            removeCacheGroup((String)it.next());
        }
    }

    /**
     * @see com.sap.vmc.cache.CacheRegion#removeCacheGroup(boolean, boolean)
     */
    public void removeCacheGroup(boolean synchronous, boolean suppressInvalidation) {
        // Same as removeCacheGroup() above, but the flags are passed on to each group's removal.
        Set groups = getCacheGroupNames();
        if (groups == null) {
            return;
        }
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            removeCacheGroup((String)it.next(), synchronous, suppressInvalidation);
        }
    }

    /**
     * @see com.sap.vmc.cache.CacheRegion#removeCacheGroup(java.lang.String)
     */
    public void removeCacheGroup(String group) {
        if (group == null) {
            throw new NullPointerException("The parameter \"group\" is null");
        }
        // A group that is unknown to the store is ignored without error.
        if (!configStore.existsGroup(this.name, group)) {
            return;
        }
        removeGroupInternal(group);
    }
    
    /**
     * @see com.sap.vmc.cache.CacheRegion#removeCacheGroup(java.lang.String, boolean, boolean)
     */
    public void removeCacheGroup(String group, boolean synchronous, boolean suppressInvalidation) {
        if (group == null) {
            throw new NullPointerException("The parameter \"group\" is null");
        }
        if (!configStore.existsGroup(this.name, group)) {
            return;
        }
        removeGroupInternal(group, synchronous, suppressInvalidation);
    }

    /**
     * @see com.sap.vmc.cache.CacheRegion#getCacheGroupNames()
     */
    public Set getCacheGroupNames() {
        return storagePlugin.getGroupSet();
    }

    /**
     * Returns null until getCacheFacade has been called once. The cast holds because
     * getCacheFacade is the only place that assigns the field, and it always assigns a
     * CacheFacadeImpl.
     */
    protected RequestMonitor getRequestMonitor() {
        if (cacheFacade == null) {
            return null;
        }
        return ((CacheFacadeImpl)cacheFacade).regionRequestMonitor;
    }

    /**
     * Builds a temporary CacheGroupImpl for the name and passes true to its remove; the variant
     * below adds the caller's flags after the same true.
     */
    private void removeGroupInternal(String group) {
        CacheGroupImpl cacheGroup = new CacheGroupImpl(this, group, configStore);
        cacheGroup.remove(true);
    }

    private void removeGroupInternal(String group, boolean synchronous, boolean suppressInvalidation) {
        CacheGroupImpl cacheGroup = new CacheGroupImpl(this, group, configStore);
        cacheGroup.remove(true, synchronous, suppressInvalidation);
    }
}
