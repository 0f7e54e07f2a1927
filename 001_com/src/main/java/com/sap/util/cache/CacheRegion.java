package com.sap.util.cache;

import com.sap.util.cache.exception.CacheException;

import java.util.Set;

/**
 * A named cache region: its facade (the default group), its named groups and its control.
 */
public interface CacheRegion {

  public RegionConfigurationInfo getRegionConfigurationInfo();

  public CacheFacade getCacheFacade();

  public CacheGroup getCacheGroup(String groupName);

  public Set getCacheGroupNames();

  public CacheControl getCacheControl();

  public ExtendedCacheFacade getExtendedCacheFacade();

  public ExtendedCacheGroup getExtendedCacheGroup(String groupName);

  public ExtendedCacheControl getExtendedCacheControl();

  public PrimitiveCacheFacade getPrimitiveCacheFacade();

  public PrimitiveCacheGroup getPrimitiveCacheGroup(String groupName);

  public PrimitiveCacheControl getPrimitiveCacheControl();

  /**
   * Runs the runnable while no other execute call for the same key runs.
   */
  public void execute(String key, Runnable runnable) throws CacheException;

  /**
   * Removes the default group of the facade.
   */
  public void removeCacheGroup();

  /**
   * Removes the default group, with the synchronous mode and the suppression of invalidation set
   * for this call alone.
   */
  public void removeCacheGroup(boolean synchronous, boolean suppressInvalidation);

  /**
   * Takes an invalidation scope byte instead of an on/off switch, the same kind of value that
   * RegionConfigurationInfo.getInvalidationScope returns.
   */
  public void removeCacheGroup(boolean synchronous, byte invalidationScope);

  /**
   * Removes a named group. The overloads for named groups follow the ones for the default group.
   */
  public void removeCacheGroup(String groupName);

  public void removeCacheGroup(String groupName, boolean synchronous, boolean suppressInvalidation);

  public void removeCacheGroup(String groupName, boolean synchronous, byte invalidationScope);

  /**
   * Empties the region.
   */
  public void close();

}
