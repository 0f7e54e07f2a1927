/*
 * Declares the plugin-addressed write path of the cache: put, getOrPut and remove each take a
 * plugin name, and put and getOrPut take a caller-supplied long key or a Map of keys to values.
 * Each family repeats in single and Bundle forms, with optional attribute maps and either two
 * propagation booleans or a local flag plus a byte option. addChild, removeChild and getChildren
 * manage parent and child group names.
 */
package com.sap.util.cache;

import com.sap.util.cache.exception.CacheException;

import java.util.Map;
import java.util.Set;

/**
 * This interface provides all low level methods to put an object into the cache. The caller of these method
 * has to provide the stableId himself, for standard applications the other methods should be used.
 * 
 */
public interface PrimitiveCacheFacade {

  public void put(long key, Object value, String pluginName) throws CacheException;

  public void putBundle(Map keyValueMap, String pluginName) throws CacheException;

  /**
   * propagateLocally and propagateRemotely are independent flags; the next overload keeps the
   * local flag but replaces the remote flag with a byte putOptions value.
   */
  public void put(long key, Object value, String pluginName, boolean propagateLocally,
      boolean propagateRemotely) throws CacheException;

  public void put(long key, Object value, String pluginName, boolean propagateLocally,
      byte putOptions) throws CacheException;

  public void putBundle(Map keyValueMap, String pluginName, boolean propagateLocally,
      boolean propagateRemotely) throws CacheException;

  public void putBundle(Map keyValueMap, String pluginName, boolean propagateLocally, byte putOptions)
      throws CacheException;

  /**
   * Attribute-taking variants follow; all maps here are raw, so the signatures do not fix the key
   * or value types of the attribute maps.
   */
  public void put(long key, Object value, Map attributes, String pluginName) throws CacheException;

  public void putBundle(Map keyValueMap, Map attributesMap, String pluginName) throws CacheException;

  public void put(long key, Object value, Map attributes, String pluginName, boolean propagateLocally,
      boolean propagateRemotely) throws CacheException;

  public void put(long key, Object value, Map attributes, String pluginName, boolean propagateLocally,
      byte putOptions) throws CacheException;

  public void putBundle(Map keyValueMap, Map attributesMap, String pluginName,
      boolean propagateLocally, boolean propagateRemotely) throws CacheException;

  public void putBundle(Map keyValueMap, Map attributesMap, String pluginName,
      boolean propagateLocally, byte putOptions) throws CacheException;

  /**
   * getOrPut variants mirror the put variants one for one, but they return an Object, and their
   * Bundle forms return a Map, instead of void.
   */
  public Object getOrPut(long key, Object value, String pluginName) throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, String pluginName) throws CacheException;

  public Object getOrPut(long key, Object value, String pluginName, boolean propagateLocally,
      boolean propagateRemotely) throws CacheException;

  public Object getOrPut(long key, Object value, String pluginName, boolean propagateLocally,
      byte putOptions) throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, String pluginName, boolean propagateLocally,
      boolean propagateRemotely) throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, String pluginName, boolean propagateLocally, byte putOptions)
      throws CacheException;

  public Object getOrPut(long key, Object value, Map attributes, String pluginName) throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, Map attributesMap, String pluginName) throws CacheException;

  public Object getOrPut(long key, Object value, Map attributes, String pluginName, boolean propagateLocally,
      boolean propagateRemotely) throws CacheException;

  public Object getOrPut(long key, Object value, Map attributes, String pluginName, boolean propagateLocally,
      byte putOptions) throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, Map attributesMap, String pluginName,
      boolean propagateLocally, boolean propagateRemotely) throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, Map attributesMap, String pluginName,
      boolean propagateLocally, byte putOptions) throws CacheException;

  /**
   * remove takes a Map of keys to attributes plus a plugin name, the same map shape as the
   * invalidate(Map) forms of PrimitiveCacheControl, and unlike the put family it declares no
   * checked exception.
   */
  public void remove(Map keyAttributeMap, String clientPlugin);

  public void remove(Map keyAttributeMap, String clientPlugin, boolean propagateLocally,
      boolean propagateRemotely);

  public void remove(Map keyAttributeMap, String clientPlugin, boolean propagateLocally,
      byte invalidationOptions);

  /**
   * Group hierarchy calls take group names as Strings and, unlike remove, may throw
   * CacheException.
   */
  public void addChild(String parentGroup, String childGroup) throws CacheException;

  public void removeChild(String parentGroup, String childGroup) throws CacheException;

  public Set getChildren(String groupName) throws CacheException;

}
