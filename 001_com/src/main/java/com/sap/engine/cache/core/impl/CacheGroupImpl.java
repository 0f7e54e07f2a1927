/*
 * Every public overload reduces to a private do method, dropping flags it does not use, and the do
 * methods work on the shared CacheRegionImpl through find, store, setAttributes and remove. Most
 * of them lock the region object, so all groups of one region share one lock, and a getOrPut's
 * lookup and store happen under it together. Facade methods that take a group name resolve that
 * group with region.group and call the same operation there. The invalidate methods are the
 * removals with notify set to true, and the time settings lock the group itself.
 */
package com.sap.engine.cache.core.impl;

import com.sap.engine.cache.core.impl.CacheRegionImpl.Element;
import com.sap.util.cache.CacheControl;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.ElementConfiguration;
import com.sap.util.cache.ElementConfigurationInfo;
import com.sap.util.cache.EvictionPeriod;
import com.sap.util.cache.InvalidationListener;
import com.sap.util.cache.PrimitiveCacheGroup;
import com.sap.util.cache.exception.CacheException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A group of a CacheRegionImpl, seen with String keys (CacheGroup), with long keys
 * (PrimitiveCacheGroup, boxed to Long) and as the control of its entries. As the facade (the group
 * with the empty name) it also reaches the other groups by name. The region lives in this VM
 * only, so the propagation flags and policies of the overloads have no effect. The group's
 * element configuration (time to live, absolute eviction time) decides when an entry expires.
 */
class CacheGroupImpl implements CacheFacade, PrimitiveCacheGroup, CacheControl, ElementConfiguration {

  /**
   * Owning region; its object is the lock used by the do methods and is shared by all of its
   * groups.
   */
  private final CacheRegionImpl region;
  private final String name;
  /**
   * Entries of this group by key (String or Long), each value a region Element; this class only
   * reads and iterates the map and never adds to it directly.
   */
  final Map entries = new HashMap();
  /**
   * Names of child regions, kept as plain strings with no check that such a region exists.
   */
  private final Set children = new HashSet();

  /**
   * Zero or less turns the age limit off in expired; the same holds for absEvictionTime.
   */
  private long timeToLive = DEFAULT_TIME_TO_LIVE;
  private long absEvictionTime = DEFAULT_ABS_EVICTION_TIME;
  /**
   * Only stored and returned; expired does not consult it.
   */
  private EvictionPeriod evictionPeriod;

  CacheGroupImpl(CacheRegionImpl region, String name) {
    this.region = region;
    this.name = name;
  }

  /**
   * Example: timeToLive 60000, created at 1000, now 62000 gives age 61000 > 60000, so the entry
   * has expired. With timeToLive 0 only absEvictionTime counts, and an absEvictionTime already in
   * the past expires every entry of the group.
   */
  boolean expired(Element e) {
    long now = System.currentTimeMillis();
    return (timeToLive > 0 && now - e.created > timeToLive) || (absEvictionTime > 0 && now >= absEvictionTime);
  }

  // ---- core operations on object keys

  private void doPut(Object key, Object value, Map attributes) throws CacheException {
    // Takes no region lock itself, unlike the other do methods; the store goes straight to the
    // region.
    region.store(this, key, value, attributes);
  }

  private Object doGetOrPut(Object key, Object value, Map attributes) throws CacheException {
    // Lookup and store run under one region lock, so two callers with the same key both get the
    // first stored value. Example: A calls getOrPut("k", x) and B calls getOrPut("k", y);
    // whichever locks first stores its value, and the other receives it.
    synchronized (region) {
      // Looks up with true, as doGet does; the attribute and removal lookups pass false.
      Element e = region.find(this, key, true);
      if (e != null) {
        // Returns the held value, which wins over the argument even when it is null.
        return e.value;
      }
      region.store(this, key, value, attributes);
      return value;
    }
  }

  private Object doGet(Object key) {
    synchronized (region) {
      Element e = region.find(this, key, true);
      return e == null ? null : e.value;
    }
  }

  private Map doGetAttributes(Object key) {
    synchronized (region) {
      // Null both for a missing key and for an entry stored without attributes.
      Element e = region.find(this, key, false);
      return e == null ? null : e.attributes;
    }
  }

  private void doPutAttributes(Object key, Map attributes) throws CacheException {
    synchronized (region) {
      Element e = region.find(this, key, false);
      // Attributes can only be set on an existing entry; a missing key is an error rather than a
      // new entry.
      if (e == null) {
        throw new CacheException("No entry " + key + " in " + region.getName());
      }
      region.setAttributes(e, attributes);
    }
  }

  private Map doGetOrPutAttributes(Object key, Map attributes) throws CacheException {
    synchronized (region) {
      // The nested calls lock the region again while already holding it, which Java monitors
      // allow. Example: an entry with no attributes gets the given map and returns it, while a
      // missing key makes doPutAttributes throw CacheException.
      Map old = doGetAttributes(key);
      if (old != null) {
        return old;
      }
      doPutAttributes(key, attributes);
      return attributes;
    }
  }

  private void doRemove(Object key, boolean notify) {
    synchronized (region) {
      Element e = region.find(this, key, false);
      if (e != null) {
        // A missing key is ignored, so removing twice does nothing the second time.
        region.remove(e, notify);
      }
    }
  }

  /** Removes the entries whose attributes hold every pair of the pattern. */
  private void doRemove(Map pattern, boolean notify) {
    synchronized (region) {
      // Walks a copy of the values, so the loop does not depend on entries staying unchanged while
      // region.remove runs.
      for (Iterator it = new ArrayList(entries.values()).iterator(); it.hasNext();) {
        Element e = (Element) it.next();
        // Matching is by subset: pattern {type=kb} matches attributes {type=kb, lang=en}. An empty
        // pattern matches every entry that has attributes, and entries without attributes never
        // match.
        if (e.attributes != null && e.attributes.entrySet().containsAll(pattern.entrySet())) {
          region.remove(e, notify);
        }
      }
    }
  }

  private void doPutBundle(Map values, Map attributes) throws CacheException {
    for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      // The attributes map is keyed like the values map and holds one attribute map per key; a key
      // missing from it stores no attributes. Each key is stored on its own, so a CacheException
      // part way through leaves the earlier keys stored.
      doPut(entry.getKey(), entry.getValue(), attributes == null ? null : (Map) attributes.get(entry.getKey()));
    }
  }

  private Map doGetOrPutBundle(Map values, Map attributes) throws CacheException {
    Map result = new HashMap();
    for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      // The result holds every key of the input, with either the value already held or the one
      // just stored.
      result.put(entry.getKey(), doGetOrPut(entry.getKey(), entry.getValue(),
          attributes == null ? null : (Map) attributes.get(entry.getKey())));
    }
    return result;
  }

  private void doPutAttributesBundle(Map attributes) throws CacheException {
    for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      // Stops at the first key with no entry; the attributes of earlier keys stay set.
      doPutAttributes(entry.getKey(), (Map) entry.getValue());
    }
  }

  private Map doGetOrPutAttributesBundle(Map attributes) throws CacheException {
    Map result = new HashMap();
    for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      result.put(entry.getKey(), doGetOrPutAttributes(entry.getKey(), (Map) entry.getValue()));
    }
    return result;
  }

  public Map getBundle(Set keys) {
    Map result = new HashMap();
    for (Iterator it = keys.iterator(); it.hasNext();) {
      Object key = it.next();
      Object value = doGet(key);
      // Keys that are missing or hold null are left out, so the result may be smaller than the key
      // set.
      if (value != null) {
        result.put(key, value);
      }
    }
    return result;
  }

  private void doRemoveBundle(Set keys, boolean notify) {
    for (Iterator it = keys.iterator(); it.hasNext();) {
      doRemove(it.next(), notify);
    }
  }

  // ---- CacheGroup

  public ElementConfigurationInfo getElementConfigurationInfo() {
    // The group is its own element configuration, so settings made through either view change this
    // group's expiry.
    return this;
  }

  public ElementConfiguration getElementConfiguration() {
    return this;
  }

  public CacheRegion getCacheRegion() {
    return region;
  }

  public void put(String key, Object value) throws CacheException {
    doPut(key, value, null);
  }

  public Object getOrPut(String key, Object value) throws CacheException {
    return doGetOrPut(key, value, null);
  }

  public void putBundle(Map bundle) throws CacheException {
    doPutBundle(bundle, null);
  }

  public Map getOrPutBundle(Map bundle) throws CacheException {
    return doGetOrPutBundle(bundle, null);
  }

  /**
   * The boolean and byte flags of this and the following overloads are ignored, so they behave as
   * the plain forms.
   */
  public void put(String key, Object value, boolean local, boolean permanent) throws CacheException {
    doPut(key, value, null);
  }

  public Object getOrPut(String key, Object value, boolean local, boolean permanent) throws CacheException {
    return doGetOrPut(key, value, null);
  }

  public void put(String key, Object value, boolean local, byte policy) throws CacheException {
    doPut(key, value, null);
  }

  public Object getOrPut(String key, Object value, boolean local, byte policy) throws CacheException {
    return doGetOrPut(key, value, null);
  }

  public void putBundle(Map bundle, boolean local, boolean permanent) throws CacheException {
    doPutBundle(bundle, null);
  }

  public Map getOrPutBundle(Map bundle, boolean local, boolean permanent) throws CacheException {
    return doGetOrPutBundle(bundle, null);
  }

  public void putBundle(Map bundle, boolean local, byte policy) throws CacheException {
    doPutBundle(bundle, null);
  }

  public Map getOrPutBundle(Map bundle, boolean local, byte policy) throws CacheException {
    return doGetOrPutBundle(bundle, null);
  }

  public void put(String key, Object value, Map attributes) throws CacheException {
    doPut(key, value, attributes);
  }

  public Object getOrPut(String key, Object value, Map attributes) throws CacheException {
    return doGetOrPut(key, value, attributes);
  }

  public void putBundle(Map bundle, Map attributes) throws CacheException {
    doPutBundle(bundle, attributes);
  }

  public Map getOrPutBundle(Map bundle, Map attributes) throws CacheException {
    return doGetOrPutBundle(bundle, attributes);
  }

  public void put(String key, Object value, Map attributes, boolean local, boolean permanent) throws CacheException {
    doPut(key, value, attributes);
  }

  public Object getOrPut(String key, Object value, Map attributes, boolean local, boolean permanent) throws CacheException {
    return doGetOrPut(key, value, attributes);
  }

  public void put(String key, Object value, Map attributes, boolean local, byte policy) throws CacheException {
    doPut(key, value, attributes);
  }

  public Object getOrPut(String key, Object value, Map attributes, boolean local, byte policy) throws CacheException {
    return doGetOrPut(key, value, attributes);
  }

  public void putBundle(Map bundle, Map attributes, boolean local, boolean permanent) throws CacheException {
    doPutBundle(bundle, attributes);
  }

  public Map getOrPutBundle(Map bundle, Map attributes, boolean local, boolean permanent) throws CacheException {
    return doGetOrPutBundle(bundle, attributes);
  }

  public void putBundle(Map bundle, Map attributes, boolean local, byte policy) throws CacheException {
    doPutBundle(bundle, attributes);
  }

  public Map getOrPutBundle(Map bundle, Map attributes, boolean local, byte policy) throws CacheException {
    return doGetOrPutBundle(bundle, attributes);
  }

  public void putAttributes(String key, Map attributes) throws CacheException {
    doPutAttributes(key, attributes);
  }

  public Map getOrPutAttributes(String key, Map attributes) throws CacheException {
    return doGetOrPutAttributes(key, attributes);
  }

  public void putAttributesBundle(Map bundle) throws CacheException {
    doPutAttributesBundle(bundle);
  }

  public Map getOrPutAttributesBundle(Map bundle) throws CacheException {
    return doGetOrPutAttributesBundle(bundle);
  }

  public Object get(String key) {
    return doGet(key);
  }

  public Object get(String key, boolean local) {
    return doGet(key);
  }

  public Map getBundle(Set keys, boolean local) {
    return getBundle(keys);
  }

  public Map getAttributes(String key) {
    return doGetAttributes(key);
  }

  public Map getAttributes(String key, boolean local) {
    return doGetAttributes(key);
  }

  /**
   * Passes false, unlike the invalidate methods, which pass true to have the region tell its
   * listeners.
   */
  public void clear() {
    synchronized (region) {
      // Walks a snapshot of the values, for the same reason as the pattern removal.
      for (Iterator it = new ArrayList(entries.values()).iterator(); it.hasNext();) {
        region.remove((Element) it.next(), false);
      }
    }
  }

  public void remove(String key) {
    doRemove(key, false);
  }

  public void removeBundle(Set bundle) {
    doRemoveBundle(bundle, false);
  }

  public void remove(Map bundle) {
    doRemove(bundle, false);
  }

  public void remove(String key, boolean local, boolean permanent) {
    doRemove(key, false);
  }

  public void remove(String key, boolean local, byte policy) {
    doRemove(key, false);
  }

  public void removeBundle(Set bundle, boolean local, boolean permanent) {
    doRemoveBundle(bundle, false);
  }

  public void removeBundle(Set bundle, boolean local, byte policy) {
    doRemoveBundle(bundle, false);
  }

  public void remove(Map bundle, boolean local, boolean permanent) {
    doRemove(bundle, false);
  }

  public void remove(Map bundle, boolean local, byte policy) {
    doRemove(bundle, false);
  }

  /**
   * Only this group's entries count; other groups of the region are not considered.
   */
  public boolean isEmpty() {
    synchronized (region) {
      return entries.isEmpty();
    }
  }

  public boolean containsKey(String key) {
    // Reports an entry, not a value: get returns null both for a missing key and for an entry
    // holding null, and this tells the two apart.
    return region.find(this, key, false) != null;
  }

  public Set keySet() {
    synchronized (region) {
      // Returns a copy, so callers may iterate or change it without the lock and without touching
      // the cache.
      return new HashSet(entries.keySet());
    }
  }

  /**
   * A copy of the element values in HashMap order, which is not fixed.
   */
  public Collection values() {
    synchronized (region) {
      Collection values = new ArrayList();
      for (Iterator it = entries.values().iterator(); it.hasNext();) {
        values.add(((Element) it.next()).value);
      }
      return values;
    }
  }

  public void addChild(String childCacheRegionName) throws CacheException {
    synchronized (region) {
      // A set, so adding the same name twice keeps one copy.
      children.add(childCacheRegionName);
    }
  }

  public void removeChild(String childCacheRegionName) throws CacheException {
    synchronized (region) {
      children.remove(childCacheRegionName);
    }
  }

  public Set getChildren() throws CacheException {
    synchronized (region) {
      return new HashSet(children);
    }
  }

  // ---- CacheFacade: the same operations on the group named by the last String argument

  public void put(String key, Object value, String group) throws CacheException {
    // Each facade call resolves the named group again through region.group and runs the plain
    // operation there; flags are dropped as in the group's own overloads.
    region.group(group).put(key, value);
  }

  public void putBundle(Map values, String group) throws CacheException {
    region.group(group).putBundle(values);
  }

  public void put(String key, Object value, String group, boolean local, boolean permanent) throws CacheException {
    region.group(group).put(key, value);
  }

  public void put(String key, Object value, String group, boolean local, byte policy) throws CacheException {
    region.group(group).put(key, value);
  }

  public void putBundle(Map values, String group, boolean local, boolean permanent) throws CacheException {
    region.group(group).putBundle(values);
  }

  public void putBundle(Map values, String group, boolean local, byte policy) throws CacheException {
    region.group(group).putBundle(values);
  }

  public void put(String key, Object value, Map attributes, String group) throws CacheException {
    region.group(group).put(key, value, attributes);
  }

  public void putBundle(Map values, Map attributes, String group) throws CacheException {
    region.group(group).putBundle(values, attributes);
  }

  public void put(String key, Object value, Map attributes, String group, boolean local, boolean permanent) throws CacheException {
    region.group(group).put(key, value, attributes);
  }

  public void put(String key, Object value, Map attributes, String group, boolean local, byte policy) throws CacheException {
    region.group(group).put(key, value, attributes);
  }

  public void putBundle(Map values, Map attributes, String group, boolean local, boolean permanent) throws CacheException {
    region.group(group).putBundle(values, attributes);
  }

  public void putBundle(Map values, Map attributes, String group, boolean local, byte policy) throws CacheException {
    region.group(group).putBundle(values, attributes);
  }

  public Object getOrPut(String key, Object value, String group) throws CacheException {
    return region.group(group).getOrPut(key, value);
  }

  public Map getOrPutBundle(Map values, String group) throws CacheException {
    return region.group(group).getOrPutBundle(values);
  }

  public Object getOrPut(String key, Object value, String group, boolean local, boolean permanent) throws CacheException {
    return region.group(group).getOrPut(key, value);
  }

  public Object getOrPut(String key, Object value, String group, boolean local, byte policy) throws CacheException {
    return region.group(group).getOrPut(key, value);
  }

  public Map getOrPutBundle(Map values, String group, boolean local, boolean permanent) throws CacheException {
    return region.group(group).getOrPutBundle(values);
  }

  public Map getOrPutBundle(Map values, String group, boolean local, byte policy) throws CacheException {
    return region.group(group).getOrPutBundle(values);
  }

  public Object getOrPut(String key, Object value, Map attributes, String group) throws CacheException {
    return region.group(group).getOrPut(key, value, attributes);
  }

  public Map getOrPutBundle(Map values, Map attributes, String group) throws CacheException {
    return region.group(group).getOrPutBundle(values, attributes);
  }

  public Object getOrPut(String key, Object value, Map attributes, String group, boolean local, boolean permanent) throws CacheException {
    return region.group(group).getOrPut(key, value, attributes);
  }

  public Object getOrPut(String key, Object value, Map attributes, String group, boolean local, byte policy) throws CacheException {
    return region.group(group).getOrPut(key, value, attributes);
  }

  public Map getOrPutBundle(Map values, Map attributes, String group, boolean local, boolean permanent) throws CacheException {
    return region.group(group).getOrPutBundle(values, attributes);
  }

  public Map getOrPutBundle(Map values, Map attributes, String group, boolean local, byte policy) throws CacheException {
    return region.group(group).getOrPutBundle(values, attributes);
  }

  public void remove(Map keys, String group) {
    // The map is an attribute pattern, not a set of keys: entries of the named group whose
    // attributes contain it are removed.
    region.group(group).remove(keys);
  }

  public void remove(Map keys, String group, boolean local, boolean permanent) {
    region.group(group).remove(keys);
  }

  public void remove(Map keys, String group, boolean local, byte policy) {
    region.group(group).remove(keys);
  }

  public void addChild(String parent, String child) throws CacheException {
    // The parent names a group of this region, resolved like the other facade calls; the child is
    // only recorded as a name.
    region.group(parent).addChild(child);
  }

  public void removeChild(String parent, String child) throws CacheException {
    region.group(parent).removeChild(child);
  }

  public Set getChildren(String parent) throws CacheException {
    return region.group(parent).getChildren();
  }

  // ---- PrimitiveCacheGroup: long keys, stored as Long

  public void put(long key, Object value) throws CacheException {
    // Long keys share the entries map with String keys but never equal them, so put(5L, v) is not
    // found by get("5").
    doPut(Long.valueOf(key), value, null);
  }

  public Object getOrPut(long key, Object value) throws CacheException {
    return doGetOrPut(Long.valueOf(key), value, null);
  }

  public void put(long key, Object value, boolean propagateLocally, boolean propagateRemotely) throws CacheException {
    doPut(Long.valueOf(key), value, null);
  }

  public Object getOrPut(long key, Object value, boolean propagateLocally, boolean propagateRemotely) throws CacheException {
    return doGetOrPut(Long.valueOf(key), value, null);
  }

  public void put(long key, Object value, boolean propagateLocally, byte putOptions) throws CacheException {
    doPut(Long.valueOf(key), value, null);
  }

  public Object getOrPut(long key, Object value, boolean propagateLocally, byte putOptions) throws CacheException {
    return doGetOrPut(Long.valueOf(key), value, null);
  }

  public void put(long key, Object value, Map attributeMap) throws CacheException {
    doPut(Long.valueOf(key), value, attributeMap);
  }

  public Object getOrPut(long key, Object value, Map attributeMap) throws CacheException {
    return doGetOrPut(Long.valueOf(key), value, attributeMap);
  }

  public void put(long key, Object value, Map attributeMap, boolean propagateLocally, boolean propagateRemotely) throws CacheException {
    doPut(Long.valueOf(key), value, attributeMap);
  }

  public Object getOrPut(long key, Object value, Map attributeMap, boolean propagateLocally, boolean propagateRemotely) throws CacheException {
    return doGetOrPut(Long.valueOf(key), value, attributeMap);
  }

  public void put(long key, Object value, Map attributeMap, boolean propagateLocally, byte putOptions) throws CacheException {
    doPut(Long.valueOf(key), value, attributeMap);
  }

  public Object getOrPut(long key, Object value, Map attributeMap, boolean propagateLocally, byte putOptions) throws CacheException {
    return doGetOrPut(Long.valueOf(key), value, attributeMap);
  }

  /**
   * Attributes for a long key also need an existing entry stored under the boxed Long.
   */
  public void putAttributes(long key, Map attributeMap) throws CacheException {
    doPutAttributes(Long.valueOf(key), attributeMap);
  }

  public Map getOrPutAttributes(long key, Map attributeMap) throws CacheException {
    return doGetOrPutAttributes(Long.valueOf(key), attributeMap);
  }

  public Object get(long key) {
    return doGet(Long.valueOf(key));
  }

  public Object get(long key, boolean propagateLocally) {
    return doGet(Long.valueOf(key));
  }

  public Map getAttributes(long key) {
    return doGetAttributes(Long.valueOf(key));
  }

  public Map getAttributes(long key, boolean propagateLocally) {
    return doGetAttributes(Long.valueOf(key));
  }

  public void remove(long key) {
    doRemove(Long.valueOf(key), false);
  }

  public void remove(long key, boolean propagateLocally, boolean propagateRemotely) {
    doRemove(Long.valueOf(key), false);
  }

  public void remove(long key, boolean propagateLocally, byte invalidationOptions) {
    doRemove(Long.valueOf(key), false);
  }

  public boolean containsKey(long key) {
    return region.find(this, Long.valueOf(key), false) != null;
  }

  // ---- CacheControl: invalidation removes the entries and tells the listeners

  public void registerInvalidationListener(InvalidationListener listener) {
    synchronized (region) {
      // The listener list belongs to the region, so a listener registered through any group hears
      // invalidations from every group of that region.
      region.listeners.add(listener);
    }
  }

  public void unregisterInvalidationListener(InvalidationListener listener) {
    synchronized (region) {
      region.listeners.remove(listener);
    }
  }

  public void invalidate(String key) {
    // Same lookup and removal as remove, but with notify true; the async flag and event byte of
    // the overloads are ignored.
    doRemove(key, true);
  }

  public void invalidate(String key, byte event) {
    doRemove(key, true);
  }

  public void invalidateBundle(Set keys) {
    doRemoveBundle(keys, true);
  }

  public void invalidateBundle(Set keys, byte event) {
    doRemoveBundle(keys, true);
  }

  public void invalidate(Map keys) {
    // The map is matched as an attribute pattern, as in remove(Map), not as a set of keys.
    doRemove(keys, true);
  }

  public void invalidate(Map keys, byte event) {
    doRemove(keys, true);
  }

  public void invalidate(Map keys, String group) {
    region.group(group).invalidate(keys);
  }

  public void invalidate(Map keys, String group, byte event) {
    region.group(group).invalidate(keys);
  }

  public void invalidate(String key, boolean async) {
    doRemove(key, true);
  }

  public void invalidate(String key, boolean async, byte event) {
    doRemove(key, true);
  }

  public void invalidateBundle(Set keys, boolean async) {
    doRemoveBundle(keys, true);
  }

  public void invalidateBundle(Set keys, boolean async, byte event) {
    doRemoveBundle(keys, true);
  }

  public void invalidate(Map keys, boolean async) {
    doRemove(keys, true);
  }

  public void invalidate(Map keys, boolean async, byte event) {
    doRemove(keys, true);
  }

  public void invalidate(Map keys, String group, boolean async) {
    region.group(group).invalidate(keys);
  }

  public void invalidate(Map keys, String group, boolean async, byte event) {
    region.group(group).invalidate(keys);
  }

  // ---- ElementConfiguration of the group

  public synchronized long getTimeToLive() {
    // These lock the group object, which is a different monitor from the region lock used by the
    // entry operations.
    return timeToLive;
  }

  public synchronized long getAbsEvictionTime() {
    return absEvictionTime;
  }

  public synchronized EvictionPeriod getEvictionPeriod() {
    return evictionPeriod;
  }

  public synchronized void setTimeToLive(long timeToLive) {
    this.timeToLive = timeToLive;
  }

  public synchronized void setAbsEvictionTime(long absEvictionTime) {
    this.absEvictionTime = absEvictionTime;
  }

  public synchronized void setEvictionPeriod(EvictionPeriod evictionPeriod) {
    this.evictionPeriod = evictionPeriod;
  }

  public synchronized void setAbsEvictionTime(long absOffsetTicks, EvictionPeriod evictionPeriodFlag) {
    // The offset is stored as given, and expired compares it with the current time in
    // milliseconds.
    this.absEvictionTime = absOffsetTicks;
    this.evictionPeriod = evictionPeriodFlag;
  }

  /** The time of this year with the given month (0 based), day, hour and minute. */
  public synchronized void setAbsEvictionTime(long month, int day, int hour, int minute) {
    Calendar calendar = Calendar.getInstance();
    // Seconds are set to zero, but milliseconds keep their current value because this set leaves
    // MILLISECOND alone. Example: month 11, day 31, hour 23, minute 59 gives 23:59:00 on 31
    // December in the default time zone. A date earlier in the year is already past, so expired
    // then holds for every entry at once. The calendar is lenient by default, so month 12 rolls
    // into January of the next year.
    calendar.set(calendar.get(Calendar.YEAR), (int) month, day, hour, minute, 0);
    this.absEvictionTime = calendar.getTimeInMillis();
  }
}
