/*
 * Carries out invalidation requests against one CacheRegionImpl by picking the target and
 * delegating to it. Requests by key or key set go to the region's cache facade. Whole-region
 * requests and attribute requests without a group walk the names the region reports and invalidate
 * each named group in turn. Group-specific requests look up just that group. The removable flag is
 * passed through unchanged, and nothing is cached here, so each call sees the region's current set
 * of groups.
 */
package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheControl;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The cache control of a region. Keys are invalidated in the default group (the facade's),
 * attribute patterns without a group name in every group of the region.
 */
public class CacheControlImpl implements CacheControl {

    private final CacheRegionImpl region;

    public CacheControlImpl(CacheRegionImpl region) {
        this.region = region;
    }

    public void invalidate() {
        for (Iterator it = groupNames().iterator(); it.hasNext();) {
            region.getCacheGroup((String) it.next()).invalidate();
        }
    }

    public void invalidate(boolean removable) {
        for (Iterator it = groupNames().iterator(); it.hasNext();) {
            region.getCacheGroup((String) it.next()).invalidate(removable);
        }
    }

    public void invalidateGroup(String groupName) {
        region.getCacheGroup(groupName).invalidate();
    }

    public void invalidateGroup(String groupName, boolean removable) {
        region.getCacheGroup(groupName).invalidate(removable);
    }

    /**
     * Keys are looked up only in the facade's own group, so a key that exists only in another
     * named group is not reached by this call.
     */
    public void invalidate(String key) {
        region.getCacheFacade().invalidate(key);
    }

    public void invalidate(String key, boolean removable) {
        region.getCacheFacade().invalidate(key, removable);
    }

    public void invalidate(Set keys) {
        region.getCacheFacade().invalidate(keys);
    }

    public void invalidate(Set keys, boolean removable) {
        region.getCacheFacade().invalidate(keys, removable);
    }

    public void invalidate(Map attributes) {
        for (Iterator it = groupNames().iterator(); it.hasNext();) {
            region.getCacheGroup((String) it.next()).invalidate(attributes);
        }
    }

    public void invalidate(Map attributes, boolean removable) {
        for (Iterator it = groupNames().iterator(); it.hasNext();) {
            region.getCacheGroup((String) it.next()).invalidate(attributes, removable);
        }
    }

    public void invalidate(Map attributes, String groupName) {
        region.getCacheGroup(groupName).invalidate(attributes);
    }

    public void invalidate(Map attributes, String groupName, boolean removable) {
        region.getCacheGroup(groupName).invalidate(attributes, removable);
    }

    /**
     * Treats a null name set from the region as empty, so region-wide invalidation then does
     * nothing instead of failing on the loop.
     */
    private Set groupNames() {
        Set names = region.getCacheGroupNames();
        return names == null ? java.util.Collections.EMPTY_SET : names;
    }
}
