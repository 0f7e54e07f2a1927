/*
 * Keeps a region's entries in per-group maps and also in one access-ordered map shared by all
 * groups, with running totals of name length, attribute count and weight. find, store,
 * setAttributes, drop and remove are synchronized on the region and keep the maps and totals in
 * step. Every store, and every resize, is followed by an eviction check against the critical
 * limits. The limits sit in two three-slot arrays, filled from properties or from another
 * configuration and replaced by resize. execute runs runnables one at a time per key through
 * reference-counted lock objects, without holding the region monitor.
 */
package com.sap.engine.cache.core.impl;

import com.sap.engine.cache.admin.Monitor;
import com.sap.util.cache.AttributeNames;
import com.sap.util.cache.CacheControl;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheGroup;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.ExtendedCacheControl;
import com.sap.util.cache.ExtendedCacheFacade;
import com.sap.util.cache.ExtendedCacheGroup;
import com.sap.util.cache.InvalidationListener;
import com.sap.util.cache.PrimitiveCacheControl;
import com.sap.util.cache.PrimitiveCacheFacade;
import com.sap.util.cache.PrimitiveCacheGroup;
import com.sap.util.cache.RegionConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * A cache region held in this VM. Its entries, in all groups, are kept in one access ordered
 * map; when a put takes the entry count or the summed object weights past the critical limit,
 * the least recently used entries are evicted down to the start-of-eviction limit. The facade
 * is the group with the empty name.
 */
class CacheRegionImpl implements CacheRegion, RegionConfigurationInfo, Monitor {

  /**
   * Indexes into countQuota and sizeQuota; both constructors and resize fill the slots in this
   * order.
   */
  static final byte START = 0, CRITICAL = 1, UPPER = 2;

  /** An entry: its group, key, value and attributes. */
  static class Element {
    CacheGroupImpl group;
    Object key;
    Object value;
    Map attributes;
    /**
     * Set when the element is built; store builds a new element on every put, so replacing a value
     * resets it.
     */
    long created = System.currentTimeMillis();
    /**
     * The parsed OBJECT_WEIGHT attribute, 0 without one; kept so the region total can later be
     * reduced by the same amount.
     */
    int weight;
  }

  private final InternalRegionFactory factory;
  private final String name;
  private final int id;
  private final RegionConfigurationInfo info;
  /**
   * Count limits are checked against lru.size(), size limits against the summed weight.
   */
  private final int[] countQuota = new int[3];
  private final int[] sizeQuota = new int[3];

  /**
   * The third argument true makes the map access-ordered, so iteration starts at the least
   * recently used element, which evict relies on. Elements are both key and value and, with no
   * equals or hashCode of their own, are matched by identity.
   */
  private final LinkedHashMap lru = new LinkedHashMap(16, 0.75f, true);
  /**
   * Group name to group; the empty name is the facade group.
   */
  private final Map groups = new HashMap();
  /**
   * Key to an int[1] counting the threads that hold or wait for that key's lock in execute.
   */
  private final Map keyLocks = new HashMap();
  final List listeners = new ArrayList();

  /**
   * namesSize sums String.valueOf(key) lengths, attributesSize sums attribute-map sizes, weight
   * sums element weights; puts, drops and evictions adjust them.
   */
  private int gets, hits, modifications, removals, evictions, namesSize, attributesSize, weight;

  CacheRegionImpl(InternalRegionFactory factory, String name, int id, Properties configuration) {
    this.factory = factory;
    this.name = name;
    this.id = id;
    this.info = null;
    String[] levels = {"START_OF_EVICTION", "CRITICAL_LIMIT", "UPPER_LIMIT"};
    for (int i = 0; i < 3; i++) {
      // A missing property defaults to Integer.MAX_VALUE, so that limit never triggers eviction; a
      // non-numeric value throws NumberFormatException.
      countQuota[i] = Integer.parseInt(configuration.getProperty("_COUNT_" + levels[i] + "_THRESHOLD", "" + Integer.MAX_VALUE));
      sizeQuota[i] = Integer.parseInt(configuration.getProperty("_SIZE_" + levels[i] + "_THRESHOLD", "" + Integer.MAX_VALUE));
    }
  }

  CacheRegionImpl(InternalRegionFactory factory, String name, int id, RegionConfigurationInfo configuration) {
    this.factory = factory;
    this.name = name;
    this.id = id;
    // Kept so the scope and mode getters can delegate; the Properties constructor leaves it null.
    this.info = configuration;
    for (byte i = 0; i < 3; i++) {
      countQuota[i] = configuration.getCountQuota(i);
      sizeQuota[i] = configuration.getSizeQuota(i);
    }
  }

  // ---- entries

  synchronized CacheGroupImpl group(String groupName) {
    // A null name means the facade group; groups are made on first request and kept until
    // removeCacheGroup.
    if (groupName == null) {
      groupName = "";
    }
    CacheGroupImpl group = (CacheGroupImpl) groups.get(groupName);
    if (group == null) {
      group = new CacheGroupImpl(this, groupName);
      groups.put(groupName, group);
    }
    return group;
  }

  /** The live entry of the key, counted as a get when count is true. */
  synchronized Element find(CacheGroupImpl group, Object key, boolean count) {
    Element e = (Element) group.entries.get(key);
    // An expired entry is dropped and treated as absent, counting no removal and telling no
    // listener.
    if (e != null && group.expired(e)) {
      drop(e);
      e = null;
    }
    if (count) {
      gets++;
      if (e != null) {
        hits++;
        // Touching the element moves it to the most recently used end, so a hit shields it from
        // the next eviction; lookups with count false leave the order alone.
        lru.get(e);
      }
    }
    return e;
  }

  synchronized void store(CacheGroupImpl group, Object key, Object value, Map attributes) {
    Element old = (Element) group.entries.get(key);
    // Dropping the old element first takes its name, attributes and weight out of the totals, so a
    // replacement is not counted twice.
    if (old != null) {
      drop(old);
    }
    Element e = new Element();
    e.group = group;
    e.key = key;
    e.value = value;
    group.entries.put(key, e);
    lru.put(e, e);
    // A null key counts as the four characters of "null".
    namesSize += String.valueOf(key).length();
    setAttributes(e, attributes);
    modifications++;
    // Example: count start 80 and critical 100; the put that makes the 101st entry evicts the 21
    // least recently used, leaving 80.
    evict(countQuota[CRITICAL], sizeQuota[CRITICAL]);
  }

  synchronized void setAttributes(Element e, Map attributes) {
    // The element's previous attribute count and weight come off the totals before the new ones
    // are added, so calling this again, or with null as drop does, keeps the totals exact.
    attributesSize -= e.attributes == null ? 0 : e.attributes.size();
    weight -= e.weight;
    e.attributes = attributes;
    Object w = attributes == null ? null : attributes.get(AttributeNames.OBJECT_WEIGHT);
    // The attribute's toString must be a decimal int or NumberFormatException is thrown. Example:
    // old attributes of 2 entries weighing 10, new ones of 3 entries with weight "40":
    // attributesSize rises by 1 and weight by 30.
    e.weight = w == null ? 0 : Integer.parseInt(w.toString());
    attributesSize += attributes == null ? 0 : attributes.size();
    weight += e.weight;
  }

  /** Takes the entry out of its group and of the region. */
  synchronized void drop(Element e) {
    // Unlike remove, counts no removal and notifies nobody; find uses it for expired entries and
    // store for replaced ones.
    e.group.entries.remove(e.key);
    lru.remove(e);
    namesSize -= String.valueOf(e.key).length();
    setAttributes(e, null);
  }

  /** Removes the entry and tells the invalidation listeners. */
  synchronized void remove(Element e, boolean notify) {
    drop(e);
    removals++;
    if (notify) {
      // Listeners get the region name and key while the region monitor is held.
      for (Iterator it = listeners.iterator(); it.hasNext();) {
        ((InvalidationListener) it.next()).invalidate(name, e.key);
      }
    }
  }

  /** When the count or weight is past a limit, evicts least recently used entries down to the start limits. */
  private void evict(int countLimit, int sizeLimit) {
    // Nothing happens until a limit is passed; then removal goes down to the start limits or until
    // lru is empty, so evictions come in batches rather than one per put. Callers hold the region
    // monitor.
    if (lru.size() <= countLimit && weight <= sizeLimit) {
      return;
    }
    Iterator it = lru.keySet().iterator();
    while (it.hasNext() && (lru.size() > countQuota[START] || weight > sizeQuota[START])) {
      Element e = (Element) it.next();
      // Removing through the iterator and updating group map and totals here, instead of calling
      // drop, keeps lru from changing behind the iterator, which would throw
      // ConcurrentModificationException. Evictions count no removal and notify no listener.
      it.remove();
      e.group.entries.remove(e.key);
      namesSize -= String.valueOf(e.key).length();
      attributesSize -= e.attributes == null ? 0 : e.attributes.size();
      weight -= e.weight;
      evictions++;
    }
  }

  synchronized void resize(int[] counts, int[] sizes) {
    // Both arrays need at least three slots in START, CRITICAL, UPPER order; the new limits apply
    // at once through the eviction check.
    System.arraycopy(counts, 0, countQuota, 0, 3);
    System.arraycopy(sizes, 0, sizeQuota, 0, 3);
    evict(countQuota[CRITICAL], sizeQuota[CRITICAL]);
  }

  // ---- CacheRegion

  public RegionConfigurationInfo getRegionConfigurationInfo() {
    return this;
  }

  public CacheFacade getCacheFacade() {
    return group("");
  }

  public CacheGroup getCacheGroup(String groupName) {
    return group(groupName);
  }

  public PrimitiveCacheGroup getPrimitiveCacheGroup(String groupName) {
    return group(groupName);
  }

  public CacheControl getCacheControl() {
    return group("");
  }

  public synchronized Set getCacheGroupNames() {
    // A sorted copy, so callers see a snapshot unaffected by later group changes.
    return new TreeSet(groups.keySet());
  }

  public ExtendedCacheFacade getExtendedCacheFacade() {
    throw new UnsupportedOperationException("object keys are not supported by " + name);
  }

  public ExtendedCacheGroup getExtendedCacheGroup(String groupName) {
    throw new UnsupportedOperationException("object keys are not supported by " + name);
  }

  public ExtendedCacheControl getExtendedCacheControl() {
    throw new UnsupportedOperationException("object keys are not supported by " + name);
  }

  public PrimitiveCacheFacade getPrimitiveCacheFacade() {
    throw new UnsupportedOperationException("the primitive facade is not supported by " + name);
  }

  public PrimitiveCacheControl getPrimitiveCacheControl() {
    throw new UnsupportedOperationException("the primitive control is not supported by " + name);
  }

  public void execute(String key, Runnable runnable) throws CacheException {
    int[] lock;
    // The count is raised under keyLocks before waiting, so a key's entry stays while anyone holds
    // or waits for it and all callers of that key share one lock object.
    synchronized (keyLocks) {
      lock = (int[]) keyLocks.get(key);
      if (lock == null) {
        keyLocks.put(key, lock = new int[1]);
      }
      lock[0]++;
    }
    try {
      synchronized (lock) {
        runnable.run();
      }
    } finally {
      synchronized (keyLocks) {
        // Runs even when the runnable throws; the last user removes the entry, so keyLocks holds
        // only keys in use.
        if (--lock[0] == 0) {
          keyLocks.remove(key);
        }
      }
    }
  }

  public void removeCacheGroup() {
    removeCacheGroup("");
  }

  /**
   * These overloads ignore their synchronous and invalidation arguments.
   */
  public void removeCacheGroup(boolean synchronous, boolean suppressInvalidation) {
    removeCacheGroup("");
  }

  public void removeCacheGroup(boolean synchronous, byte invalidationScope) {
    removeCacheGroup("");
  }

  public void removeCacheGroup(String groupName, boolean synchronous, boolean suppressInvalidation) {
    removeCacheGroup(groupName);
  }

  public void removeCacheGroup(String groupName, boolean synchronous, byte invalidationScope) {
    removeCacheGroup(groupName);
  }

  public synchronized void removeCacheGroup(String groupName) {
    // Taking the group out of the map first means a later request for the name builds a new, empty
    // group.
    CacheGroupImpl group = (CacheGroupImpl) groups.remove(groupName == null ? "" : groupName);
    if (group != null) {
      group.clear();
    }
  }

  public synchronized void close() {
    // The names are copied because removeCacheGroup changes groups during the loop.
    for (Iterator it = new ArrayList(groups.keySet()).iterator(); it.hasNext();) {
      removeCacheGroup((String) it.next());
    }
    // Called with the region monitor held, so the lock order is region, then factory.
    factory.removeRegion(name);
  }

  // ---- RegionConfigurationInfo

  public String getName() {
    return name;
  }

  public int getId() {
    return id;
  }

  public synchronized int getCountQuota(byte level) {
    // Levels outside 0 to 2 give 0.
    return level >= 0 && level < 3 ? countQuota[level] : 0;
  }

  public synchronized int getSizeQuota(byte level) {
    return level >= 0 && level < 3 ? sizeQuota[level] : 0;
  }

  /** Regions of this factory are local to the VM (scope 1). */
  public byte getRegionScope() {
    return info == null ? 1 : info.getRegionScope();
  }

  public byte getInvalidationScope() {
    // Regions built from Properties report invalidation scope 1 and false for every mode below.
    return info == null ? 1 : info.getInvalidationScope();
  }

  public boolean isSynchronous() {
    return info != null && info.isSynchronous();
  }

  public boolean getDirectObjectInvalidationMode() {
    return info != null && info.getDirectObjectInvalidationMode();
  }

  public boolean getLoggingMode() {
    return info != null && info.getLoggingMode();
  }

  public boolean getTraceMode() {
    return info != null && info.getTraceMode();
  }

  public boolean isClientDependent() {
    return info != null && info.isClientDependent();
  }

  // ---- Monitor

  public String name() {
    return name;
  }

  public synchronized int count() {
    return lru.size();
  }

  public synchronized int size() {
    return weight;
  }

  public synchronized int namesSize() {
    return namesSize;
  }

  public synchronized int attributesSize() {
    return attributesSize;
  }

  public synchronized int gets() {
    return gets;
  }

  public synchronized int hits() {
    return hits;
  }

  public synchronized int hitRate() {
    // hits * 100L keeps the product from overflowing int; the result truncates, so 3 hits in 8
    // gets give 37, and no gets give 0.
    return gets == 0 ? 0 : (int) (hits * 100L / gets);
  }

  public synchronized int modifications() {
    return modifications;
  }

  public synchronized int removals() {
    return removals;
  }

  public synchronized int evictions() {
    return evictions;
  }

  public synchronized int utilization() {
    // Entry count as a percent of the critical count limit; Math.max guards against a zero limit.
    // Example: 50 entries under a limit of 200 give 25.
    return (int) (lru.size() * 100L / Math.max(1, countQuota[CRITICAL]));
  }

  public synchronized String toString() {
    // Limits print as start/upper/critical, not in slot order.
    return name + ": count=" + count() + " limits=" + countQuota[START] + "/" + countQuota[UPPER] + "/"
        + countQuota[CRITICAL] + " gets=" + gets + " hits=" + hits + " modifications=" + modifications
        + " removals=" + removals + " evictions=" + evictions;
  }
}
