/*
 * Acts as a region's default cache group and adds overloads that name another group. Methods
 * inherited from CacheGroupImpl act on the default group. Each put, remove and invalidate overload
 * with a groupName resolves that group through the owning region at call time and forwards the
 * remaining arguments to the matching group method. Removing a whole group is handed to the region
 * instead.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheFacade;
import com.sap.vmc.cache.impl.config.ConfigurationStore;
import com.sap.vmc.cache.exception.CacheException;

import java.util.Map;

/**
 * The cache facade of a region: the region's default group, which also reaches the other groups
 * by name.
 */
public class CacheFacadeImpl extends CacheGroupImpl implements CacheFacade {

    private final CacheRegionImpl region;

    public CacheFacadeImpl(CacheRegionImpl region, ConfigurationStore store) {
        // The null group name makes this the unnamed default group; the region reference is kept
        // separately for looking up named groups.
        super(region, null, store);
        this.region = region;
    }

    /**
     * Resolves the group on each call, so puts reach whatever group the region returns for that
     * name at that moment; a CacheException from the group reaches the caller.
     */
    public void put(String key, Object value, String groupName) throws CacheException {
        region.getCacheGroup(groupName).put(key, value);
    }

    public void put(Map attributes, String groupName) throws CacheException {
        region.getCacheGroup(groupName).put(attributes);
    }

    /**
     * The removable and overflowToDisk flags are not interpreted here, only passed on.
     */
    public void put(String key, Object value, String groupName, boolean removable, boolean overflowToDisk)
            throws CacheException {
        region.getCacheGroup(groupName).put(key, value, removable, overflowToDisk);
    }

    public void put(Map attributes, String groupName, boolean removable, boolean overflowToDisk)
            throws CacheException {
        region.getCacheGroup(groupName).put(attributes, removable, overflowToDisk);
    }

    public void put(String key, Object value, Map attributes, String groupName) throws CacheException {
        region.getCacheGroup(groupName).put(key, value, attributes);
    }

    public void put(Map keyValues, Map attributes, String groupName) throws CacheException {
        region.getCacheGroup(groupName).put(keyValues, attributes);
    }

    public void put(String key, Object value, Map attributes, String groupName, boolean removable,
            boolean overflowToDisk) throws CacheException {
        region.getCacheGroup(groupName).put(key, value, attributes, removable, overflowToDisk);
    }

    public void put(Map keyValues, Map attributes, String groupName, boolean removable, boolean overflowToDisk)
            throws CacheException {
        region.getCacheGroup(groupName).put(keyValues, attributes, removable, overflowToDisk);
    }

    /**
     * Removing a group goes through the region rather than a group object, since removal changes
     * the region's set of groups.
     */
    public void removeGroup(String groupName) {
        region.removeCacheGroup(groupName);
    }

    public void removeGroup(String groupName, boolean sync, boolean waitFlush) {
        region.removeCacheGroup(groupName, sync, waitFlush);
    }

    public void remove(Map keys, String groupName) {
        region.getCacheGroup(groupName).remove(keys);
    }

    /**
     * The sync and waitFlush flags pass straight to the group's remove.
     */
    public void remove(Map keys, String groupName, boolean sync, boolean waitFlush) {
        region.getCacheGroup(groupName).remove(keys, sync, waitFlush);
    }

    public void invalidateGroup(String groupName) {
        region.getCacheGroup(groupName).invalidate();
    }

    public void invalidateGroup(String groupName, boolean removable) {
        region.getCacheGroup(groupName).invalidate(removable);
    }

    public void invalidate(Map attributes, String groupName) {
        region.getCacheGroup(groupName).invalidate(attributes);
    }

    public void invalidate(Map attributes, String groupName, boolean removable) {
        region.getCacheGroup(groupName).invalidate(attributes, removable);
    }
}
