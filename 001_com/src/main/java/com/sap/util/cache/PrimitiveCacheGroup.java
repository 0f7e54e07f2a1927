/*
 * Declares the key-value operations of one group, where the group is fixed by the object so no
 * plugin name is passed, and exposes its element configuration and its CacheRegion. Writes come as
 * put, getOrPut, putBundle and getOrPutBundle, each with variants for attributes, two propagation
 * booleans, or a local flag plus a byte option; reads and removals follow the same pattern with
 * fewer flags. Map-style queries (isEmpty, containsKey, keySet, values) and child region
 * management round out the interface.
 */
package com.sap.util.cache;

import com.sap.util.cache.exception.CacheException;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * This interface provides all basic methods of the Cache API in the scope of a group, i.e. a group of objects
 * having the same element configuration. The implementation uses primitive parameter like key and value to
 * speed up the processing.
 * 
 */
public interface PrimitiveCacheGroup {

  /**
   * Provides the ElementConfigurationInfo for the elements in this group
   */
  public ElementConfigurationInfo getElementConfigurationInfo();

  /**
   * Provides the ElementConfiguration for the elements in this group. The ElementConfiguration class allows
   * to query the dependend elements of this region.
   */
  public ElementConfiguration getElementConfiguration();

  /**
   * Write methods throw the checked CacheException, while reads and removals declare none, so
   * callers must handle it only around puts, attribute puts and child management.
   */
  public void put(long key, Object value) throws CacheException;

  public Object getOrPut(long key, Object value) throws CacheException;

  public void putBundle(Map keyValueMap) throws CacheException;

  public Map getOrPutBundle(Map keyValueMap) throws CacheException;

  /**
   * This overload chooses both propagation directions explicitly; the shorter put(long, Object)
   * form leaves them to the implementation.
   */
  public void put(long key, Object value, boolean propagateLocally, boolean propagateRemotely)
      throws CacheException;

  public Object getOrPut(long key, Object value, boolean propagateLocally, boolean propagateRemotely)
      throws CacheException;

  /**
   * Here the remote boolean gives way to a byte putOptions value, whose meaning this interface
   * does not define.
   */
  public void put(long key, Object value, boolean propagateLocally, byte putOptions) throws CacheException;

  public Object getOrPut(long key, Object value, boolean propagateLocally, byte putOptions)
      throws CacheException;

  public void putBundle(Map keyValueMap, boolean propagateLocally, boolean propagateRemotely)
      throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, boolean propagateLocally, boolean propagateRemotely)
      throws CacheException;

  public void putBundle(Map keyValueMap, boolean propagateLocally, byte putOptions) throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, boolean propagateLocally, byte putOptions)
      throws CacheException;

  public void put(long key, Object value, Map attributeMap) throws CacheException;

  public Object getOrPut(long key, Object value, Map attributeMap) throws CacheException;

  public void putBundle(Map keyValueMap, Map attributeMap) throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, Map attributeMap) throws CacheException;

  public void put(long key, Object value, Map attributeMap, boolean propagateLocally,
      boolean propagateRemotely) throws CacheException;

  public Object getOrPut(long key, Object value, Map attributeMap, boolean propagateLocally,
      boolean propagateRemotely) throws CacheException;

  public void put(long key, Object value, Map attributeMap, boolean propagateLocally, byte putOptions)
      throws CacheException;

  public Object getOrPut(long key, Object value, Map attributeMap, boolean propagateLocally, byte putOptions)
      throws CacheException;

  public void putBundle(Map keyValueMap, Map attributeMap, boolean propagateLocally, boolean propagateRemotely)
      throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, Map attributeMap, boolean propagateLocally,
      boolean propagateRemotely) throws CacheException;

  public void putBundle(Map keyValueMap, Map attributeMap, boolean propagateLocally, byte putOptions)
      throws CacheException;

  public Map getOrPutBundle(Map keyValueMap, Map attributeMap, boolean propagateLocally, byte putOptions)
      throws CacheException;

  /**
   * Attribute methods work on an entry's attributes by key; putAttributesBundle takes a single Map
   * named keyValueMap, with no separate attribute map.
   */
  public void putAttributes(long key, Map attributeMap) throws CacheException;

  public Map getOrPutAttributes(long key, Map attributeMap) throws CacheException;

  public void putAttributesBundle(Map keyValueMap) throws CacheException;

  public Map getOrPutAttributesBundle(Map keyValueMap) throws CacheException;

  /**
   * Reads take only an optional propagateLocally flag; none of them has a remote-propagation
   * variant.
   */
  public Object get(long key);

  public Object get(long key, boolean propagateLocally);

  public Map getBundle(Set keys);

  public Map getBundle(Set keys, boolean propagateLocally);

  public Map getAttributes(long key);

  public Map getAttributes(long key, boolean propagateLocally);

  public void clear();

  public void remove(long key);

  public void removeBundle(Set keys);

  /**
   * This remove selects entries through a Map of keys to attributes, the same shape the facade's
   * remove takes together with a plugin name.
   */
  public void remove(Map keyAttributeMap);

  public void remove(long key, boolean propagateLocally, boolean propagateRemotely);

  /**
   * As with puts, removals offer either two propagation booleans or a local flag with a byte
   * invalidationOptions value.
   */
  public void remove(long key, boolean propagateLocally, byte invalidationOptions);

  public void removeBundle(Set keys, boolean propagateLocally, boolean propagateRemotely);

  public void removeBundle(Set keys, boolean propagateLocally, byte invalidationOptions);

  public void remove(Map keyAttributeMap, boolean propagateLocally, boolean propagateRemotely);

  public void remove(Map keyAttributeMap, boolean propagateLocally, byte invalidationOptions);

  public boolean isEmpty();

  public boolean containsKey(long key);

  public Set keySet();

  public Collection values();

  /**
   * Children are named by region name here, whereas PrimitiveCacheFacade.addChild names both the
   * parent and the child group.
   */
  public void addChild(String regionName) throws CacheException;

  public void removeChild(String regionName) throws CacheException;

  public Set getChildren() throws CacheException;

  public CacheRegion getCacheRegion();

}
