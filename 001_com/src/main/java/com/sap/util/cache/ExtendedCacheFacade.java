/*
 * Mirrors CacheFacade operation for operation, but takes single keys as Object instead of String,
 * and extends ExtendedCacheGroup rather than CacheGroup. Bundle, remove and child methods keep the
 * same Map, Set and String parameters as in CacheFacade. Puts, getOrPuts and child operations
 * declare CacheException, while the Map-keyed removes declare none.
 */
package com.sap.util.cache;

import com.sap.util.cache.exception.CacheException;

import java.util.Map;
import java.util.Set;

public interface ExtendedCacheFacade extends ExtendedCacheGroup {

  /**
   * Single keys are Object here, and every other parameter matches the String-keyed
   * CacheFacade.put in the same position.
   */
  public void put(Object key, Object value, String region) throws CacheException;
  public void putBundle(Map values, String region) throws CacheException;
  public void put(Object key, Object value, String region, boolean local, boolean permanent) throws CacheException;
  public void put(Object key, Object value, String region, boolean local, byte policy) throws CacheException;
  public void putBundle(Map values, String region, boolean local, boolean permanent) throws CacheException;
  public void putBundle(Map values, String region, boolean local, byte policy) throws CacheException;
  
  /**
   * The attributes Map comes after the value and before the region, as in CacheFacade.
   */
  public void put(Object key, Object value, Map attributes, String region) throws CacheException;
  public void putBundle(Map values, Map attributes, String region) throws CacheException;
  public void put(Object key, Object value, Map attributes, String region, boolean local, boolean permanent) throws CacheException;
  public void put(Object key, Object value, Map attributes, String region, boolean local, byte policy) throws CacheException;
  public void putBundle(Map values, Map attributes, String region, boolean local, boolean permanent) throws CacheException;
  public void putBundle(Map values, Map attributes, String region, boolean local, byte policy) throws CacheException;

  /**
   * getOrPut returns an Object for one key and a Map for bundles, and declares CacheException like
   * put.
   */
  public Object getOrPut(Object key, Object value, String region) throws CacheException;
  public Map getOrPutBundle(Map values, String region) throws CacheException;
  public Object getOrPut(Object key, Object value, String region, boolean local, boolean permanent) throws CacheException;
  public Object getOrPut(Object key, Object value, String region, boolean local, byte policy) throws CacheException;
  public Map getOrPutBundle(Map values, String region, boolean local, boolean permanent) throws CacheException;
  public Map getOrPutBundle(Map values, String region, boolean local, byte policy) throws CacheException;

  public Object getOrPut(Object key, Object value, Map attributes, String region) throws CacheException;
  public Map getOrPutBundle(Map values, Map attributes, String region) throws CacheException;
  public Object getOrPut(Object key, Object value, Map attributes, String region, boolean local, boolean permanent) throws CacheException;
  public Object getOrPut(Object key, Object value, Map attributes, String region, boolean local, byte policy) throws CacheException;
  public Map getOrPutBundle(Map values, Map attributes, String region, boolean local, boolean permanent) throws CacheException;
  public Map getOrPutBundle(Map values, Map attributes, String region, boolean local, byte policy) throws CacheException;

  /**
   * Removal by a keys Map in a named region declares no checked exception, unlike the writes.
   */
  public void remove(java.util.Map keys, String regionName);
  public void remove(java.util.Map keys, String regionName, boolean local, boolean permanent);
  public void remove(java.util.Map keys, String regionName, boolean local, byte policy);

  /**
   * Child links still take String names; only the element keys changed to Object.
   */
  public void addChild(String parent, String child) throws CacheException;
  public void removeChild(String parent, String child) throws CacheException;
  public Set getChildren(String parent) throws CacheException;

}
