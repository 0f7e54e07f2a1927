package com.sap.util.cache;

import com.sap.util.cache.exception.CacheException;

import java.util.Iterator;
import java.util.Properties;

/**
 * Defines and hands out cache regions. The implementation registers itself when constructed;
 * getInstance returns null until then.
 */
public abstract class CacheRegionFactory {

  /**
   * Holds the last subclass that was constructed. A second construction replaces the first.
   */
  private static CacheRegionFactory instance;

  /**
   * This runs before the subclass constructor body, so the factory is registered before the
   * subclass finishes its own setup.
   */
  protected CacheRegionFactory() {
    instance = this;
  }

  /**
   * Returns null until a subclass has been constructed. Nothing is loaded here.
   */
  public static CacheRegionFactory getInstance() {
    return instance;
  }

  /**
   * Creates a region with the named storage plugin and eviction policy.
   *
   * @throws CacheException if the region exists or a plugin is unknown
   */
  public abstract void defineRegion(String regionName, String storagePlugin, String evictionPolicy,
      Properties configuration) throws CacheException;

  /**
   * Same as the Properties overload, but the configuration comes as a RegionConfigurationInfo.
   */
  public abstract void defineRegion(String regionName, String storagePlugin, String evictionPolicy,
      RegionConfigurationInfo configuration) throws CacheException;

  /**
   * @return the region or null if it does not exist
   */
  public abstract CacheRegion getCacheRegion(String regionName);

  public abstract CacheFeatureSet getFeatureSet();

  /**
   * Registers the default storage plugins and eviction policies.
   */
  public abstract void initDefaultPluggables() throws CacheException;

  /**
   * @return an iterator over the defined regions
   */
  public abstract Iterator iterateRegions();

}
