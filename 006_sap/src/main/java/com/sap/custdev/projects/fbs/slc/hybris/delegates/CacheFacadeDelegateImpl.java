/*
 * Adapts the CacheFacade interface onto a platform region cache: values live in regionHybris under
 * CacheKeyImpl keys built from the caller's string key and the region name, and writes go through
 * the CacheController or a region loader. Reads unwrap CacheObject wrappers. On a miss, a read
 * fetches from the CacheReader of the separate CacheRegion given at construction and stores the
 * result, so later reads are served from regionHybris. A shared sentinel object marks keys whose
 * read produced no data, so repeated misses don't go back to the reader, and get maps that
 * sentinel back to null. Many interface overloads drop their extra arguments and forward to the
 * basic get, put, getOrPut or remove.
 */
package com.sap.custdev.projects.fbs.slc.hybris.delegates;

import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObject;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheObjectImpl;
import com.sap.custdev.projects.fbs.slc.cml.ext.cachereader.CacheReader;
import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheRegionExtended;
import com.sap.custdev.projects.fbs.slc.hybris.util.cache.CacheKeyImpl;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.ElementConfiguration;
import com.sap.util.cache.ElementConfigurationInfo;
import com.sap.util.cache.exception.CacheException;

import de.hybris.platform.regioncache.CacheController;
import de.hybris.platform.regioncache.CacheValueLoader;
import de.hybris.platform.regioncache.key.CacheKey;
import de.hybris.platform.regioncache.test.TestCacheValueLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class is an delegate implementation of CacheFacade for HybrisCache. If
 * the CacheRegion is of type CacheRegionExtended, and a CacheReader is
 * applied CacheDataManager the CacheReader is invoked on cache miss. If no such
 * instance can be found, the cached data must be added explicit(put method)
 * first.
 *
 */

public class CacheFacadeDelegateImpl implements CacheFacade {
  private final static ILoggingHandle LOGGER = LoggingServiceFactory.getLoggingHandle(CacheFacadeDelegateImpl.class.getName());
  /**
   * Region passed in as regionSsc. This class never stores values in it; it is only returned by
   * getCacheRegion and used on a miss to find the CacheReader.
   */
  private CacheRegion regionCml;
  /**
   * Region that holds the entries. Each key is a CacheKeyImpl made from the string key plus this
   * region's name, so the same string always maps to the same entry here.
   */
  private de.hybris.platform.regioncache.region.CacheRegion regionHybris;
  /**
   * Used by the plain put and by getOrPut to remove and load entries. The attribute-carrying put
   * loads through regionHybris instead, though it also removes through this controller.
   */
  private CacheController controller;
  /**
   * Marker stored in place of a value when a read through the reader produced nothing. It is
   * compared by identity only, and get turns it back into null. As a result, a caller that stores
   * HashMap.class itself will read null back from get.
   */
  private static final Object READ_MISS_ENTRY = HashMap.class;

  /**
   * Constructor
   *
   * @param regionSsc    SSC region (is used for getCacheRegion method)
   * @param regionHybris Hybris region
   */
  public CacheFacadeDelegateImpl(final CacheController controller, final CacheRegion regionSsc,
    final de.hybris.platform.regioncache.region.CacheRegion regionHybris) {
    // The three collaborators are assigned only here. The controller and regionHybris do all
    // storage, while regionSsc only supplies the reader.
    this.controller = controller;
    this.regionHybris = regionHybris;
    regionCml = regionSsc;
  }

  @Override
  public Object get(final String key, final boolean copy) {
    // The copy flag is ignored. The stored object itself is returned, with the same unwrapping and
    // miss handling as get(key).
    return get(key);
  }

  @Override
  public Object get(final String key) {
    // Direct lookup without a loader, so a miss leaves nothing in the region at this point.
    Object result = regionHybris.get(new CacheKeyImpl(key, regionHybris.getName()));
    final boolean found = result != null;
    LOGGER.debugT("GET from region: " + regionHybris.getName() + " - key: " + key + " found: " + found);
    // Entries written by the attribute-carrying put are CacheObject wrappers, and only their value
    // is handed back.
    if(found && result instanceof CacheObject){
      result = ((CacheObject)result).getValue();
    }
    // An absent key is read through the CacheReader. Example: the first get("a") finds nothing,
    // the reader yields "x", which is stored and returned; the second get("a") finds "x" in the
    // region without calling the reader.
    if (result == null) {
      return get(key, null);
    }
    // A stored sentinel means an earlier read found no data. It comes back as null without
    // consulting the reader again.
    return result == READ_MISS_ENTRY ? null : result;
  }

  /**
   * A non-null entry is returned as is, or as null if it is the sentinel. A null entry triggers a
   * fetch, and a sentinel result from that fetch also becomes null.
   */
  private Object get(final String key, final Object cachedEntry) {
    if (cachedEntry != null) {
      return cachedEntry == READ_MISS_ENTRY ? null : cachedEntry;
    }

    final Object fetchedData = fetchData(key, null);
    return fetchedData == READ_MISS_ENTRY ? null : fetchedData;
  }

  /**
   * Reads one value through the reader of the region from getCacheRegion, stores it in
   * regionHybris and returns it, possibly as the sentinel. If that region is not a
   * CacheRegionExtended, it returns null and stores nothing, so every later get of the key repeats
   * the attempt.
   */
  private Object fetchData(final String key, final Object attributes) {
    final CacheRegion region = getCacheRegion();

    if (!(region instanceof CacheRegionExtended)) {
      LOGGER.debugT("Data cannot be received, CacheRegion is not of type CacheRegionExtended.");
      return null;
    }

    final CacheRegionExtended regionExt = (CacheRegionExtended) region;

    final CacheReader reader = regionExt.getCacheReader();
    // Without a reader the key is marked with the sentinel. Later gets then return null straight
    // from the region until the key is removed or the region cleared.
    if (reader == null) {
      LOGGER.debugT("Data cannot be received, no CacheReader found for region " + regionHybris.getName());
      putMissEntry(key);
      return READ_MISS_ENTRY;
    }
    final CacheObject cacheObject = reader.get(key, attributes);
    Object tmpCacheObject = null;
    // A null CacheObject and a CacheObject holding null both count as no data. Both become the
    // sentinel, which is then cached like a real value.
    if(cacheObject != null){
      tmpCacheObject = cacheObject.getValue();
    }
    if(tmpCacheObject == null){
      tmpCacheObject = READ_MISS_ENTRY;
    }

    try {
      // NO_ATTRIBUTE_UPDATE is compared by identity. Any other attributes cause a wrapped store
      // through the three-argument put, so getAttributes can return them later; otherwise the raw
      // value is stored.
      if(cacheObject != null && cacheObject.getAttributes() != CacheObject.NO_ATTRIBUTE_UPDATE){
        put(key, tmpCacheObject, cacheObject.getAttributes());
      }
      else{
        put(key, tmpCacheObject);
      }
    } catch (final CacheException e) {
      LOGGER.catching("Could not put entry in cache.", e);
      LOGGER.errorT("Could not put entry in cache.");
    }

    // This may be the sentinel; the caller converts it to null.
    return tmpCacheObject;
  }

  /**
   * Stores the sentinel under the key. A CacheException is logged, not thrown, so the calling read
   * still returns normally.
   */
  private void putMissEntry(final String key) {
    try {
      put(key, READ_MISS_ENTRY);
    } catch (final CacheException e) {
      LOGGER.catching("Could not put entry in cache.", e);
      LOGGER.errorT("Could not put entry in cache.");
    }
  }

  @Override
  public CacheRegion getCacheRegion() {
    // Returns the region given as regionSsc, not the one that stores data. fetchData relies on
    // this to reach the reader.
    return regionCml;
  }

  @Override
  public void addChild(final String name) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void clear() {
    // Clears only regionHybris, miss sentinels included, so the next get of any key reads through
    // the reader again.
    regionHybris.clearCache();
  }

  @Override
  public boolean containsKey(final String key) {
    // Also true for a key holding the miss sentinel, even though get returns null for it.
    return regionHybris.containsKey(new CacheKeyImpl(key, regionHybris.getName()));
  }

  @Override
  public Map getAttributes(final String key) {
    // Only entries stored with attributes are CacheObject wrappers, so plain values, sentinels and
    // absent keys give null. The lookup uses no loader, so it never calls the reader.
    final Object result = regionHybris.get(new CacheKeyImpl(key, regionHybris.getName()));
    if(result != null && result instanceof CacheObject){
      return ((CacheObject)result).getAttributes();
    }
    return null;
  }

  @Override
  public Map getAttributes(final String key, final boolean copy) {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getBundle(final Set keys) {
    return null;
  }

  @Override
  public Map getBundle(final Set keys, final boolean copy) {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Set getChildren() throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public ElementConfiguration getElementConfiguration() {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public ElementConfigurationInfo getElementConfigurationInfo() {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  /**
   * A value already in the region is returned unwrapped from its CacheObject. A stored miss
   * sentinel is replaced by the given value. Otherwise the controller loads the given value under
   * the key and returns what it holds.
   */
  @Override
  public Object getOrPut(final String key, final Object value) throws CacheException {
    final CacheKey cacheKey = new CacheKeyImpl(key, regionHybris.getName());
    Object cached = regionHybris.get(cacheKey);
    // Unwrapping first lets a sentinel stored inside a CacheObject, as fetchData does when
    // attributes came back, be recognised the same way as a plain one.
    if (cached instanceof CacheObject) {
      cached = ((CacheObject) cached).getValue();
    }
    // A recorded miss is overwritten through put, which removes the sentinel first. The caller's
    // value is then returned.
    if (cached == READ_MISS_ENTRY) {
      put(key, value);
      return value;
    }
    // Existing data wins: the given value is neither stored nor returned.
    if (cached != null) {
      return cached;
    }
    // For an absent key, getWithLoader loads the given value raw, without removing or wrapping
    // anything. It returns the controller's entry for the key without unwrapping it.
    final TestCacheValueLoader loader = new TestCacheValueLoader(value);
    return controller.getWithLoader(cacheKey, (CacheValueLoader) loader);
  }

  @Override
  public Object getOrPut(final String key, final Object value, final Map accessData) throws CacheException {
    // we don't use access data yet
    return getOrPut(key, value);
  }

  @Override
  public Object getOrPut(final String key, final Object value, final boolean hashSet, final boolean flag) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  /**
   * The facade flag and byte are ignored, so this behaves exactly as getOrPut(key, value).
   */
  @Override
  public Object getOrPut(final String key, final Object value, final boolean defaultFacade, final byte number) throws CacheException {
    return getOrPut(key, value);
  }

  @Override
  public Object getOrPut(final String key, final Object value, final Map accessData, final boolean frequencyUpdate,
    final boolean absoluteExpiry) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Object getOrPut(final String key, final Object value, final Map accessData, final boolean defaultFacade, final byte number) throws CacheException {
    return getOrPut(key, value);
  }

  @Override
  public Map getOrPutAttributes(final String key, final Map attributes) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutAttributesBundle(final Map bundle) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map bundle) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map bundle, final Map accessData) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map bundle, final boolean frequencyUpdate, final boolean absoluteExpiry) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map bundle, final boolean update, final byte number) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map bundle, final Map accessData, final boolean update, final boolean offset) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map bundle, final Map accessData, final boolean absoluteExpiry, final byte writeThrough) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public boolean isEmpty() {
    // Counts every key regionHybris reports, sentinel entries included, so a facade whose only
    // entries are recorded misses is not empty.
    return regionHybris.getAllKeys().isEmpty();
  }

  @Override
  public Set keySet() {
    final Collection<CacheKey> keys = regionHybris.getAllKeys();
    final Set<Object> hashSet = new HashSet<>();
    for (final CacheKey cacheKey : keys) {
      hashSet.add(cacheKey.getTenantId());
    }
    return hashSet;
  }

  @Override
  public void put(final String key, final Object value) throws CacheException {
    // Stores the raw value without a wrapper, so getAttributes returns null for this key
    // afterwards. Any sentinel or wrapped entry under the key is replaced.
    final CacheKey cacheKey = new CacheKeyImpl(key, regionHybris.getName());
    // remove because old entries need to be thrown away, else value will not
    // be set in an existing key.
    controller.remove(cacheKey);
    // The key was just removed, so getWithLoader finds no entry and stores the value the loader
    // was built with.
    final TestCacheValueLoader loader = new TestCacheValueLoader(value);
    controller.getWithLoader(cacheKey, (CacheValueLoader) loader);
    LOGGER.debugT("PUT in region: " + regionHybris.getName() + " - key: " + key);
  }

  @Override
  public void put(final String key, final Object value, final Map attributes) throws CacheException {
    final CacheKey cacheKey = new CacheKeyImpl(key, regionHybris.getName());
    // remove because old entries need to be thrown away, else value will not
    // be set in an existing key.
    controller.remove(cacheKey);
    // Value and attributes travel together as one CacheObject: get unwraps the value and
    // getAttributes reads the map. The store goes through regionHybris directly, while the removal
    // above goes through the controller.
    final CacheObject cacheValue = new CacheObjectImpl(value, attributes);
    regionHybris.getWithLoader(cacheKey, new HybrisCacheValueLoader(cacheValue));
    LOGGER.debugT("PUT in region: " + regionHybris.getName() + " - key: " + key);
  }

  /**
   * The frequency and expiry flags are ignored. The value is stored as by put(key, value), without
   * attributes.
   */
  @Override
  public void put(final String key, final Object value, final boolean absoluteFrequency, final boolean absoluteExpiry) throws CacheException {
    put(key, value);
  }

  @Override
  public void put(final String key, final Object value, final boolean absoluteFrequency, final byte absoluteExpiry) throws CacheException {
    put(key, value);
  }

  @Override
  public void put(final String key, final Object value, final Map accessData, final boolean absoluteFrequency, final boolean absoluteExpiry) throws CacheException {
    // Access data and flags are dropped, so no attribute map is kept for this entry.
    put(key, value);
  }

  @Override
  public void put(final String key, final Object value, final Map accessData, final boolean absoluteFrequency, final byte absoluteExpiry) throws CacheException {
    put(key, value);
  }

  @Override
  public void putAttributes(final String key, final Map attributes) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putAttributesBundle(final Map bundle) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map bundle) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map bundle, final Map attributes) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map bundle, final boolean absoluteFrequency, final boolean absoluteExpiry) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map bundle, final boolean absoluteFrequency, final byte absoluteExpiry) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map bundle, final Map attributes, final boolean absoluteFrequency, final boolean absoluteExpiry) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map bundle, final Map attributes, final boolean absoluteFrequency, final byte absoluteExpiry) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void remove(final String key) {
    // Removes from regionHybris only, sentinel entries included, so the next get of the key reads
    // through the reader again.
    final CacheKey cachekey = new CacheKeyImpl(key, regionHybris.getName());
    regionHybris.remove(cachekey, false);
  }

  @Override
  public void remove(final Map bundle) {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void remove(final String key, final boolean frequencyUpdate, final boolean absoluteExpiry) {
    // The flags are ignored; this is the same as remove(key).
    remove(key);
  }

  @Override
  public void remove(final String key, final boolean frequencyUpdate, final byte absoluteExpiry) {
    remove(key);
  }

  @Override
  public void remove(final Map bundle, final boolean frequencyUpdate, final boolean absoluteExpiry) {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void remove(final Map bundle, final boolean frequencyUpdate, final byte absoluteExpiry) {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void removeBundle(final Set keys) {
    for (final Object object : keys) {
      // Each element's toString becomes the key, so the set may hold any objects whose string form
      // matches a stored key. An empty set removes nothing.
      remove(object.toString());
    }
  }

  @Override
  public void removeBundle(final Set keys, final boolean frequencyUpdate, final boolean absoluteExpiry) {
    // The flags are ignored; each key is removed as by remove(key).
    removeBundle(keys);
  }

  @Override
  public void removeBundle(final Set keys, final boolean frequencyUpdate, final byte absoluteExpiry) {
    removeBundle(keys);
  }

  @Override
  public void removeChild(final String name) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public Collection<Object> values() {
    // Returns each entry as the region stores it, so unlike get, CacheObject wrappers stay wrapped
    // and miss sentinels are included. The order follows getAllKeys.
    final Collection<CacheKey> keys = regionHybris.getAllKeys();
    final Collection<Object> values = new ArrayList<>(keys.size());
    for (final CacheKey cacheKey : keys) {
      values.add(regionHybris.get(cacheKey));
    }
    return values;
  }

  @Override
  public void addChild(final String arg0, final String arg1) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public Set getChildren(final String arg0) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Object getOrPut(final String arg0, final Object arg1, final String arg2) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Object getOrPut(final String arg0, final Object arg1, final Map arg2, final String arg3) throws CacheException {
    // Access data and parent name are ignored; this is the same as getOrPut(key, value).
    return getOrPut(arg0, arg1);
  }

  @Override
  public Object getOrPut(final String key, final Object value, final String parent, final boolean absoluteExpiry, final boolean frequencyUpdate) throws CacheException {
    // The parent name and both flags are ignored. Lookup and load happen in the one regionHybris
    // as in getOrPut(key, value).
    return getOrPut(key, value);
  }

  @Override
  public Object getOrPut(final String arg0, final Object arg1, final String arg2, final boolean arg3, final byte arg4) throws CacheException {
    return getOrPut(arg0, arg1);
  }

  @Override
  public Object getOrPut(final String key, final Object value, final Map accessData, final String parent, final boolean absoluteExpiry, final boolean frequency) throws CacheException {
    return getOrPut(key, value);
  }

  @Override
  public Object getOrPut(final String arg0, final Object arg1, final Map arg2, final String arg3, final boolean arg4, final byte arg5) throws CacheException {
    // Access data, parent name, flag and byte are all dropped before delegating to getOrPut(key,
    // value).
    return getOrPut(arg0, arg1);
  }

  @Override
  public Map getOrPutBundle(final Map arg0, final String arg1) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map arg0, final Map arg1, final String arg2) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map arg0, final String arg1, final boolean arg2, final boolean arg3) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map arg0, final String arg1, final boolean arg2, final byte arg3) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map arg0, final Map arg1, final String arg2, final boolean arg3, final boolean arg4) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public Map getOrPutBundle(final Map arg0, final Map arg1, final String arg2, final boolean arg3, final byte arg4) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

    return null;
  }

  @Override
  public void put(final String arg0, final Object arg1, final String arg2) throws CacheException {
    // The parent name is ignored, and the value is stored raw in regionHybris as by put(key,
    // value).
    put(arg0, arg1);
  }

  @Override
  public void put(final String arg0, final Object arg1, final Map arg2, final String arg3) throws CacheException {
    put(arg0, arg1);
  }

  @Override
  public void put(final String arg0, final Object arg1, final String arg2, final boolean arg3, final boolean arg4) throws CacheException {
    put(arg0, arg1);
  }

  @Override
  public void put(final String arg0, final Object arg1, final String arg2, final boolean arg3, final byte arg4) throws CacheException {
    put(arg0, arg1);
  }

  @Override
  public void put(final String arg0, final Object arg1, final Map arg2, final String arg3, final boolean arg4, final boolean arg5) throws CacheException {
    // Access data, parent name and flags are dropped. The entry is stored unwrapped, so
    // getAttributes returns null for it.
    put(arg0, arg1);
  }

  @Override
  public void put(final String arg0, final Object arg1, final Map arg2, final String arg3, final boolean arg4, final byte arg5) throws CacheException {
    put(arg0, arg1);
  }

  @Override
  public void putBundle(final Map arg0, final String arg1) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map arg0, final Map arg1, final String arg2) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map arg0, final String arg1, final boolean arg2, final boolean arg3) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map arg0, final String arg1, final boolean arg2, final byte arg3) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map arg0, final Map arg1, final String arg2, final boolean arg3, final boolean arg4) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void putBundle(final Map arg0, final Map arg1, final String arg2, final boolean arg3, final byte arg4) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void remove(final Map arg0, final String arg1) {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void remove(final Map arg0, final String arg1, final boolean arg2, final boolean arg3) {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void remove(final Map arg0, final String arg1, final boolean arg2, final byte arg3) {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

  @Override
  public void removeChild(final String arg0, final String arg1) throws CacheException {
    LOGGER.debugT("not yet implemented " + Arrays.toString(Thread.currentThread().getStackTrace()));
    // not yet implemented TODO

  }

}
