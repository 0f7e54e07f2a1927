/*
 * Declares what a cache region needs from its storage: storing values with attributes and system
 * attributes, reading them back, existence checks, removal, eviction, invalidation, sizes, and
 * key, value and entry views. Many operations come in a key-only form and a group-and-key form.
 * Groups can also be inserted, tested, listed and removed on their own. As a Pluggable, a storage
 * plugin is one of the pluggables a region is defined with.
 */
package com.sap.util.cache.spi.storage;

import com.sap.util.cache.exception.CacheException;
import com.sap.util.cache.spi.Pluggable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Storage plugin of a cache region: holds the values, their attributes and system attributes,
 * keyed by key alone or by group and key.
 */
public interface StoragePlugin extends Pluggable {

  public byte getScope();

  /**
   * Only the put family and flush declare CacheException. Reads, removals, invalidation and the
   * views can report failure only through unchecked exceptions such as CacheRuntimeException.
   */
  public void put(String key, Object value) throws CacheException;

  public void put(String key, Object value, Map attributes, boolean copy) throws CacheException;

  public void put(String key, Object value, Map attributes, Map systemAttributes) throws CacheException;

  public void putAttributes(String key, Map attributes) throws CacheException;

  public void putAttributes(String key, Map attributes, Map systemAttributes) throws CacheException;

  public void putSystemAttributes(String key, Map systemAttributes) throws CacheException;

  public Object get(String key, boolean copy);

  public Object get(String group, String key, boolean copy);

  public Map getAttributes(String key, boolean copy);

  public Map getAttributes(String group, String key, boolean copy);

  public Map getSystemAttributes(String key, boolean copy);

  public int getSize(String key);

  public int getAttributesSize(String key);

  public boolean exists(String key);

  public boolean exists(String group, String key);

  public boolean existsGroup(String group);

  public void insertGroup(String group);

  public void remove();

  public void remove(String key);

  public void remove(String group, String key);

  public void removeGroup(String group);

  public void removeGroup(String group, boolean delete);

  /**
   * Eviction has only a key-only form, whereas remove and invalidate also work on a group entry or
   * on the whole store.
   */
  public void evict(String key);

  public void invalidate();

  public void invalidate(String key);

  public void invalidate(String group, String key);

  public void invalidateGroup(String group);

  public void flush() throws CacheException;

  public int size();

  public int size(String group);

  public boolean isEmpty();

  public boolean isEmpty(String group);

  public Set keySet();

  public Set keySet(String group);

  public Collection values();

  public Collection values(String group);

  public Set entrySet();

  public Set entrySet(String group);

  public Set getGroupSet();

  public Object transport(Object key);

  public Object recreateTransported(Object key);

}
