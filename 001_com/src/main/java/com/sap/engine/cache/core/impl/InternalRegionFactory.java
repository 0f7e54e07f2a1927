/*
 * Holds regions by name and admits a definition only when its storage plugin and eviction policy
 * names are registered, so initDefaultPluggables must run first or every defineRegion fails with
 * PluginException. Both defineRegion forms build the region before define checks it; define then
 * rejects unknown names and duplicates. Regions leave the map through their own close, which calls
 * removeRegion, and resizeRegion hands new limits to a region found by name.
 */
package com.sap.engine.cache.core.impl;

import com.sap.util.cache.CacheFeatureSet;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;
import com.sap.util.cache.exception.PluginException;
import com.sap.util.cache.exception.RegionExistsException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The cache region factory of this VM: regions held in memory, hash storage with least recently
 * used eviction. Constructing it makes it the instance CacheRegionFactory.getInstance returns.
 */
public class InternalRegionFactory extends CacheRegionFactory implements CacheFeatureSet {

  /**
   * Linked so iterateRegions returns regions in definition order.
   */
  private final Map regions = new LinkedHashMap();

  /**
   * Names define accepts; initDefaultPluggables registers one storage plugin and one eviction
   * policy.
   */
  private final Set storagePlugins = new HashSet();

  private final Set evictionPolicies = new HashSet();

  public synchronized void initDefaultPluggables() throws CacheException {
    storagePlugins.add("HashMapStorage");
    evictionPolicies.add("SimpleLRU");
  }

  public void defineRegion(String regionName, String storagePlugin, String evictionPolicy,
      Properties configuration) throws CacheException {
    // The id is the region count at the time, so the first region gets 0 and the third gets 2 when
    // none was removed; a rejected region is discarded.
    define(regionName, storagePlugin, evictionPolicy, new CacheRegionImpl(this, regionName, regions.size(), configuration));
  }

  public void defineRegion(String regionName, String storagePlugin, String evictionPolicy,
      RegionConfigurationInfo configuration) throws CacheException {
    define(regionName, storagePlugin, evictionPolicy, new CacheRegionImpl(this, regionName, regions.size(), configuration));
  }

  private synchronized void define(String regionName, String storagePlugin, String evictionPolicy,
      CacheRegionImpl region) throws CacheException {
    // Checks run plugin, policy, then name, so a bad plugin is reported even for a duplicate name;
    // an existing region is never replaced.
    if (!storagePlugins.contains(storagePlugin)) {
      throw new PluginException("Unknown storage plugin " + storagePlugin);
    }
    if (!evictionPolicies.contains(evictionPolicy)) {
      throw new PluginException("Unknown eviction policy " + evictionPolicy);
    }
    if (regions.containsKey(regionName)) {
      throw new RegionExistsException("Region " + regionName + " exists");
    }
    regions.put(regionName, region);
  }

  public synchronized CacheRegion getCacheRegion(String regionName) {
    // Null for a name that is not defined.
    return (CacheRegion) regions.get(regionName);
  }

  public synchronized Iterator iterateRegions() {
    // A copy, so regions defined or closed during iteration do not affect it.
    return new ArrayList(regions.values()).iterator();
  }

  synchronized void removeRegion(String regionName) {
    // Called from CacheRegionImpl.close.
    regions.remove(regionName);
  }

  /**
   * Sets new count and size limits of a region (start of eviction, upper, critical) and evicts
   * down to the new limits.
   */
  public void resizeRegion(String regionName, int countStart, int countUpper, int countCritical,
      int sizeStart, int sizeUpper, int sizeCritical) throws CacheException {
    CacheRegionImpl region = (CacheRegionImpl) getCacheRegion(regionName);
    if (region == null) {
      throw new CacheException("Region " + regionName + " does not exist");
    }
    // The region's arrays are indexed START, CRITICAL, UPPER, so the critical and upper values
    // swap places here.
    region.resize(new int[] {countStart, countCritical, countUpper}, new int[] {sizeStart, sizeCritical, sizeUpper});
  }

  public CacheFeatureSet getFeatureSet() {
    return this;
  }

  public boolean isInvalidationListenerSupported() {
    return true;
  }

  public boolean isDirectObjectInvalidationSupported() {
    return false;
  }

  public boolean isClientSupported() {
    return false;
  }

  public boolean isSupported(String featureName) {
    // Only the invalidation listener name gives true; null or any other name gives false.
    return INVALIDATION_LISTENER.equals(featureName);
  }
}
