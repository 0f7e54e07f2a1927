/*
 * Extends CacheGroup with operations that name the target region per call as a String. Each write
 * comes in three forms: plain, with a local flag plus a permanent boolean, and with a local flag
 * plus a policy byte. Each of these exists again with an attributes Map. The getOrPut variants
 * mirror put but return a value: an Object for one key, a Map for a bundle. Puts, getOrPuts and
 * child operations declare CacheException, while the removes declare none.
 */
package com.sap.util.cache;

import com.sap.util.cache.exception.CacheException;

import java.util.Map;
import java.util.Set;

public interface CacheFacade extends CacheGroup {

  public void put(String key, Object value, String region) throws CacheException;
  /**
   * In the bundle form, the values Map replaces the single key and value, with one region for the
   * whole map.
   */
  public void putBundle(Map values, String region) throws CacheException;
  public void put(String key, Object value, String region, boolean local, boolean permanent) throws CacheException;
  /**
   * Takes the same parameters as the overload above, except that a byte policy replaces the
   * permanent boolean in the same position.
   */
  public void put(String key, Object value, String region, boolean local, byte policy) throws CacheException;
  public void putBundle(Map values, String region, boolean local, boolean permanent) throws CacheException;
  public void putBundle(Map values, String region, boolean local, byte policy) throws CacheException;
  
  /**
   * From here on, each put form gains an attributes Map placed after the value and before the
   * region.
   */
  public void put(String key, Object value, Map attributes, String region) throws CacheException;
  public void putBundle(Map values, Map attributes, String region) throws CacheException;
  public void put(String key, Object value, Map attributes, String region, boolean local, boolean permanent) throws CacheException;
  public void put(String key, Object value, Map attributes, String region, boolean local, byte policy) throws CacheException;
  public void putBundle(Map values, Map attributes, String region, boolean local, boolean permanent) throws CacheException;
  public void putBundle(Map values, Map attributes, String region, boolean local, byte policy) throws CacheException;

  /**
   * These overloads repeat the put parameter lists one for one, but return an Object for a single
   * key and a Map for bundles.
   */
  public Object getOrPut(String key, Object value, String region) throws CacheException;
  public Map getOrPutBundle(Map values, String region) throws CacheException;
  public Object getOrPut(String key, Object value, String region, boolean local, boolean permanent) throws CacheException;
  public Object getOrPut(String key, Object value, String region, boolean local, byte policy) throws CacheException;
  public Map getOrPutBundle(Map values, String region, boolean local, boolean permanent) throws CacheException;
  public Map getOrPutBundle(Map values, String region, boolean local, byte policy) throws CacheException;

  public Object getOrPut(String key, Object value, Map attributes, String region) throws CacheException;
  public Map getOrPutBundle(Map values, Map attributes, String region) throws CacheException;
  public Object getOrPut(String key, Object value, Map attributes, String region, boolean local, boolean permanent) throws CacheException;
  public Object getOrPut(String key, Object value, Map attributes, String region, boolean local, byte policy) throws CacheException;
  public Map getOrPutBundle(Map values, Map attributes, String region, boolean local, boolean permanent) throws CacheException;
  public Map getOrPutBundle(Map values, Map attributes, String region, boolean local, byte policy) throws CacheException;
  
  /**
   * Removal here is keyed by a Map with an explicit region name, and unlike the writes it declares
   * no CacheException.
   */
  public void remove(java.util.Map keys, String regionName);
  public void remove(java.util.Map keys, String regionName, boolean local, boolean permanent);
  public void remove(java.util.Map keys, String regionName, boolean local, byte policy);

  /**
   * Parent and child are both passed as strings, unlike CacheGroup.addChild, which takes only the
   * child.
   */
  public void addChild(String parent, String child) throws CacheException;
  public void removeChild(String parent, String child) throws CacheException;
  public Set getChildren(String parent) throws CacheException;

}
