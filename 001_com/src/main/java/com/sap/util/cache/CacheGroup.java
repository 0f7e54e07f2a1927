/*
 * Declares the operations of one cache group without a region argument: writes, reads, removals,
 * content queries and child links. Writes exist as put, getOrPut and their Bundle forms. Each is
 * overloaded with a local flag plus either a permanent boolean or a policy byte, and optionally
 * with an attributes Map. Attribute-only writes have their own methods. Every write and child
 * operation declares CacheException, while reads, clear and removals declare none. The group also
 * exposes its ElementConfiguration, which extends the getter-only ElementConfigurationInfo, and a
 * CacheRegion.
 */
package com.sap.util.cache;

import com.sap.util.cache.exception.CacheException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface CacheGroup {
  
  /**
   * Returns configuration information for elements stored in the cache region.
   * 
   * @return  the element configuration info.
   **/
  public ElementConfigurationInfo getElementConfigurationInfo();
  
  public ElementConfiguration getElementConfiguration();

  public void put(String key, Object value) throws CacheException;

  public Object getOrPut(String key, Object value) throws CacheException;

  public void putBundle(Map bundle) throws CacheException;

  public Map getOrPutBundle(Map bundle) throws CacheException;

  /**
   * The local and permanent pair recurs unchanged in the getOrPut, bundle and remove overloads
   * below.
   */
  public void put(String key, Object value, boolean local, boolean permanent) throws CacheException;

  public Object getOrPut(String key, Object value, boolean local, boolean permanent) throws CacheException;

  /**
   * Takes the same parameters as the overload above, except that a byte policy replaces the
   * permanent boolean in the same position, so a caller picks one form or the other.
   */
  public void put(String key, Object value, boolean local, byte policy) throws CacheException;

  public Object getOrPut(String key, Object value, boolean local, byte policy) throws CacheException;

  public void putBundle(Map bundle, boolean local, boolean permanent) throws CacheException;

  public Map getOrPutBundle(Map bundle, boolean local, boolean permanent) throws CacheException;

  public void putBundle(Map bundle, boolean local, byte policy) throws CacheException;

  public Map getOrPutBundle(Map bundle, boolean local, byte policy) throws CacheException;
  
  /**
   * Attribute overloads insert a Map after the value and before any local flag.
   */
  public void put(String key, Object value, Map attributes) throws CacheException;

  public Object getOrPut(String key, Object value, Map attributes) throws CacheException;

  public void putBundle(Map bundle, Map attributes) throws CacheException;

  public Map getOrPutBundle(Map bundle, Map attributes) throws CacheException;

  public void put(String key, Object value, Map attributes, boolean local, boolean permanent) throws CacheException;

  public Object getOrPut(String key, Object value, Map attributes, boolean local, boolean permanent) throws CacheException;


  public void put(String key, Object value, Map attributes, boolean local, byte policy) throws CacheException;

  public Object getOrPut(String key, Object value, Map attributes, boolean local, byte policy) throws CacheException;

  public void putBundle(Map bundle, Map attributes, boolean local, boolean permanent) throws CacheException;

  public Map getOrPutBundle(Map bundle, Map attributes, boolean local, boolean permanent) throws CacheException;


  public void putBundle(Map bundle, Map attributes, boolean local, byte policy) throws CacheException;

  public Map getOrPutBundle(Map bundle, Map attributes, boolean local, byte policy) throws CacheException;

  /**
   * Writes only attributes for an existing key name, while the bundle form takes a single Map
   * whose layout the signature leaves open.
   */
  public void putAttributes(String key, java.util.Map attributes) throws CacheException;

  public Map getOrPutAttributes(String key, Map attributes) throws CacheException;

  public void putAttributesBundle(Map bundle) throws CacheException;

  public Map getOrPutAttributesBundle(Map bundle) throws CacheException;

  /**
   * Single-key reads. The only overload adds the local flag, with no permanent or policy variant.
   */
  public Object get(String key);

  public Object get(String key, boolean local);

  public Map getBundle(java.util.Set keys);

  public Map getBundle(java.util.Set keys, boolean local);

  public Map getAttributes(String key);

  public Map getAttributes(String key, boolean local);

  /**
   * clear and every remove overload declare no checked exception, unlike the writes above.
   */
  public void clear();

  public void remove(String key);

  public void removeBundle(java.util.Set bundle);

  /**
   * A Map is accepted here alongside removeBundle, which takes a Set.
   */
  public void remove(java.util.Map bundle);

  public void remove(String key, boolean local, boolean permanent);

  public void remove(String key, boolean local, byte policy);

  public void removeBundle(java.util.Set bundle, boolean local, boolean permanent);

  public void removeBundle(java.util.Set bundle, boolean local, byte policy);

  public void remove(java.util.Map bundle, boolean local, boolean permanent);

  public void remove(java.util.Map bundle, boolean local, byte policy);

  public boolean isEmpty();

  public boolean containsKey(String key);

  public java.util.Set keySet();

  public java.util.Collection values();

  /**
   * Child links here name only the child, whereas CacheFacade adds overloads that also name the
   * parent.
   */
  public void addChild(String childCacheRegionName) throws CacheException;

  public void removeChild(String childCacheRegionName) throws CacheException;

  public java.util.Set getChildren() throws CacheException;

  public CacheRegion getCacheRegion();
  
}
