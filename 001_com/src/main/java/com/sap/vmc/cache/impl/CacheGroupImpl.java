package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.CacheGroup;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.core.QuotaLevel;
import com.sap.vmc.cache.core.RegionConfigurationInfo;
import com.sap.vmc.cache.core.RegionScope;
import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.impl.config.ConfigurationStore;
import com.sap.vmc.cache.impl.config.ElementConfigurationImpl;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicy;
import com.sap.vmc.cache.impl.spi.GlobalEvictionPolicyFactory;
import com.sap.vmc.cache.impl.util.LockerHook;
import com.sap.vmc.cache.spi.policy.EvictionPolicy;
import com.sap.vmc.cache.spi.resource.CacheObject;
import com.sap.vmc.cache.spi.resource.CacheReader;
import com.sap.vmc.cache.spi.storage.StoragePlugin;
import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.core.sharing.OutOfSharedMemoryError;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CacheGroupImpl implements CacheGroup {

    private static final Location loc = Location.getLocation(CacheGroupImpl.class);

    /**
     * Sentinel stored in place of a value when the cache reader reports a miss. It is compared by
     * reference only, so any stored object that is this exact instance is treated as a read miss
     * and handed back to callers as null.
     */
    private static final Object READ_MISS_ENTRY = HashMap.class;

    private static final String ERROR_REMOVE = "Unexpected error during a remove operation "
            + "(region=<{0}>, group=<{0}>, key=<{0}>).";

    private static final String ERROR_FLUSH_REMOVE = "Unexpected error during a flush() operation while performing a "
            + "remove() or an invalidate() operation (region=<{0}>).";

    private static final GlobalEvictionPolicy globalEviction;

    private static final RequestMonitor monitor;

    /**
     * The reference for the shared memory area for collecting the 
     * monitor data on a regional basis
     */
    protected SharedRegionMonitor regionMonitor;
    
    /**
     * The regional request monitor residing inside the sharedRegionMonitor
     */
    protected RequestMonitor regionRequestMonitor;

    static {
        monitor = CacheService.getRequestMonitor();
        // global eviction is only used for engine types 1 and 2
        globalEviction = (SystemInfo.getEngineType() == SystemInfo.TYPE_DW || //
        SystemInfo.getEngineType() == SystemInfo.TYPE_DWJ) ? GlobalEvictionPolicyFactory.get() : null;
    }

    private final CacheRegionImpl region;

    private final String regionName;

    private final String groupName;

    private final ConfigurationStore store;

    private final StoragePlugin storagePlugin;

    private final EvictionPolicy evictionPolicy;

    private final CacheReader cacheReader;

    private final boolean localStore;

    private final SharingDomain regionDomain;

    public CacheGroupImpl(CacheRegionImpl region, String groupName, ConfigurationStore store) {
        this.region = region;
        this.regionName = region.name;
        this.store = store;

        storagePlugin = region.storagePlugin;
        evictionPolicy = region.evictionPolicy;
        cacheReader = region.cacheReader;
        localStore = (storagePlugin.getScope() == RegionScope.SCOPE_LOCAL.toByte()) ? true : false;

        // if a group is given && the group does not exists, add the group to the store
        if (groupName != null && !store.existsGroup(this.regionName, groupName)) {
            ElementConfiguration defConf = store.getGroupConfiguration(this.regionName, false);
            ElementConfigurationImpl elmConfig = new ElementConfigurationImpl(defConf);
            store.insertGroup(this.regionName, groupName, elmConfig);
        }
        // A null group name is replaced by the literal "_Default". The rest of the class tests for
        // the default group with ==, which matches because this field then holds that literal
        // itself.
        this.groupName = (groupName == null) ? "_Default" : groupName; // compare string reference !
        // The storage plugin returns the memory change caused by registering the group. It is
        // added to the global total so that global eviction sees the group overhead.
        int incr = storagePlugin.insertGroup(this.groupName);

        // increase the global consumed memory
        if (globalEviction != null) {
            globalEviction.increment(incr);
        }
        
        // The sharing domain is the lock scope for every per-key operation in this group. Together
        // with localStore, it is passed to each LockerHook call.
        this.regionDomain = store.getRegSharingDomain(regionName);
        // The shared region monitor is fetched with create set to true. regionRequestMonitor below
        // is read from it straight away, so it must not be null.
        this.regionMonitor = store.getSharedMonitor(regionName, true);
        
        this.regionRequestMonitor = regionMonitor.getRequestMonitor();
        
    } // end of constructor

    /**
     * Inserts a new cache entry into the cache.
     * The object will be stored in the scope defined by the parent region and created in this
     * cache group. If there is already an entry stored associated with the same key in the given
     * cache group it will be overwriten. The synchronous mode and the invalidation
     * suppression are taken from the region configuration.
     *
     * @param cachedObject  The hole cachedObject
     * @param key           The new key for the object
     * @exception CacheException
     *                      On all cache exceptions
     */
    public void put(final String key, final Object cachedObject) throws CacheException {
        RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        // Invalidation is suppressed exactly when the region's invalidation scope is SCOPE_NONE.
        // The same rule is used by all the overloads that read the region configuration.
        boolean suppressInvalidation = regInfo.getInvalidationScope().equals(RegionScope.SCOPE_NONE);
        this.put(key, cachedObject, regInfo.isSynchronous(), suppressInvalidation);
    }

    /**
     * Insert all entries of a map into the cache. The region where the object will be stored
     * in and the scope of the policies depends to the parent region.
     *
     * @param keyToObject   A key to cachedObject mapping to insert into the cache.
     * @exception CacheException
     *                      On all cache exceptions
     */
    public void put(final Map keyToObject) throws CacheException {

        if (keyToObject == null) {
            throw new NullPointerException("The parameter \"keyToObject\" is null");
        }

        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        final boolean suppressInvalidation = regInfo.getInvalidationScope().equals(
                RegionScope.SCOPE_NONE);

        Iterator entries = keyToObject.entrySet().iterator();

        while (entries.hasNext()) {
            final Map.Entry entry = (Map.Entry) entries.next();
            final String key = (String) entry.getKey();

            // Each entry is written under its own key lock. A CacheException ends the loop at
            // once, leaving earlier entries stored and without a flush.
            try {
                LockerHook.executeLockedWithException(this.regionDomain, key, this.localStore,
                        new LockerHook.RunnableWithException() {
                            public Object run(Object[] args) throws CacheException {
                                _put(key, entry.getValue(), null, false, regInfo.isSynchronous(),
                                        suppressInvalidation);
                                return null;
                            }
                        });
            } catch (CacheException ex) {
                throw ex;
            } catch (OutOfSharedMemoryError ex) {
                this.remove(key);
                return;
            }
            // State 2 makes removals triggered by checkEviction count as on-put evictions. It is
            // reset to 0 afterwards.
            monitor.setState(2);
            checkEviction();
            if (globalEviction != null) {
                globalEviction.checkEviction();
            }
            monitor.setState(0);
        } // end of while

        // A single flush covers the whole map.
        this.storagePlugin.flush();
    } // end of method

    /**
     * Insert a single element into the cache.
     * The object will be stored in the scope defined by the parent region and created in this
     * cache group. If there is already an entry stored in the given cache group associated with
     * the same key it will be overwriten by the given object.
     *
     * @param key           The key for the object
     * @param cachedObject  The cached object
     * @param synchronous   True if you want to make a synchronous update.
     * @param suppressInvalidation
     *                      True if you want to suppress the invalidation message.
     * @exception CacheException
     *                      On all cache exceptions
     */
    public void put(final String key, final Object cachedObject, final boolean synchronous,
            final boolean suppressInvalidation) throws CacheException {
        try {
            LockerHook.executeLockedWithException(this.regionDomain, key, this.localStore,
                    new LockerHook.RunnableWithException() {
                        public Object run(Object[] args) throws CacheException {
                            // With insertAttributes false, existing attributes of the key are left
                            // as the storage plugin keeps them.
                            _put(key, cachedObject, null, false, synchronous, suppressInvalidation);
                            return null;
                        }
                    });
        } catch (CacheException ex) {
            throw ex;
        } catch (OutOfSharedMemoryError ex) {
            this.remove(key);
            return;
        }
        monitor.setState(2);
        checkEviction();
        if (globalEviction != null) {
            globalEviction.checkEviction();
        }
        monitor.setState(0);
        this.storagePlugin.flush();
    } // end of method

    /**
     * Insert all entries of a map into the cache. The region where the object will be stored
     * in and the scope of the policies depends to the parent region.
     *
     * @param keyToObject   A key to cachedObject mapping to insert into the cache.
     * @param synchronous   True if you want to make a synchronous update.
     * @param suppressInvalidation
     *                      True if you want to suppress the invalidation message.
     *
     * @exception CacheException
     *                      On all cache exceptions
     */
    public void put(Map keyToObject, boolean synchronous, boolean suppressInvalidation)
            throws CacheException {
        this.put(keyToObject, null, synchronous, suppressInvalidation);
    } // end of method put

    /**
     * Inserts a new cache entry into the cache.
     * The object will be stored in the scope defined by the parent region and created in this
     * cache group. If there is already an entry stored associated with the same key in the given
     * cache group it will be overwriten.
     * The synchronous mode and the invalidation suppression are taken from the
     * region configuration.
     *
     * @param cachedObject  The hole cachedObject
     * @param key           The new key for the object
     * @exception CacheException
     *                      On all cache exceptions
     */
    public void put(String key, Object cachedObject, Map attributes) throws CacheException {
        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        final boolean suppressInvalidation = regInfo.getInvalidationScope().equals(
                RegionScope.SCOPE_NONE);

        this.put(key, cachedObject, attributes, regInfo.isSynchronous(), suppressInvalidation);
    } // end of method put

    /**
     * Insert all entries of a map into the cache. The region where the object will be stored
     * in and the scope of the policies depends to the parent region.
     * The attributes associated with the objects on the put maps will be associated with the elements.
     *
     * @param keyToObject   you get a keyon maps the cachedObjects
     * @param keyToAttributes
     *                      you get a keyon maps with the attributes to the key and to the cachedObjects
     *                      on perspective keyToObject map.
     * @exception CacheException
     *                      On all cache exceptions
     */
    public void put(Map keyToObject, Map keyToAttributes) throws CacheException {
        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        final boolean suppressInvalidation = regInfo.getInvalidationScope().equals(
                RegionScope.SCOPE_NONE);

        this.put(keyToObject, keyToAttributes, regInfo.isSynchronous(), suppressInvalidation);
    } // end of method put

    public void put(final String key, final Object cachedObject, final Map attributes,
            final boolean synchronous, final boolean suppressInvalidation) throws CacheException {
        try {
            LockerHook.executeLockedWithException(this.regionDomain, key, this.localStore,
                    new LockerHook.RunnableWithException() {
                        public Object run(Object[] args) throws CacheException {
                            // With insertAttributes true, the given map replaces the attributes,
                            // even when it is null.
                            _put(key, cachedObject, attributes, true, synchronous,
                                    suppressInvalidation);
                            return null;
                        }
                    });
        } catch (CacheException ex) {
            throw ex;
        } catch (OutOfSharedMemoryError ex) {
            this.remove(key);
            return;
        }
        monitor.setState(2);
        checkEviction();
        if (globalEviction != null) {
            globalEviction.checkEviction();
        }
        monitor.setState(0);
        this.storagePlugin.flush();
    } // end of method put

    /**
     * Insert all entries of a map into the cache. The region where the object will be stored
     * in and the scope of the policies depends to the parent region.
     * The attributes associated with the objects on the put maps will be associated with the elements.
     *
     * @param keyToObject   you get a keyon maps the cachedObjects
     * @param keyToAttributes
     *                      you get a keyon maps with the attributes to the key and to the cachedObjects
     *                      on perspective keyToObject map.
     * @param synchronous   True if you want to make a synchronous update.
     * @param suppressInvalidation
     *                      True if you want to suppress the invalidation message.
     *
     * @exception CacheException
     *                      On all cache exceptions
     */
    public void put(Map keyToObject, Map keyToAttributes, boolean synchronous,
            boolean suppressInvalidation) throws CacheException {
        if (keyToObject == null) {
            throw new NullPointerException("The parameter \"keyToObject\" is null");
        }

        Iterator entries = keyToObject.entrySet().iterator();

        while (entries.hasNext()) {
            final Map.Entry entry = (Map.Entry) entries.next();
            final String key = (String) entry.getKey();

            // Attributes are matched by the same key. If there is no attribute map, or no entry
            // for the key, null attributes are stored.
            final Map attributes = (keyToAttributes == null) ? null : (Map) keyToAttributes.get(entry
                    .getKey());

            try {
                LockerHook.executeLockedWithException(this.regionDomain, key, this.localStore,
                        new LockerHook.RunnableWithException() {
                            public Object run(Object[] args) throws CacheException {
                                _put(key, entry.getValue(), attributes, true, synchronous,
                                        suppressInvalidation);
                                return null;
                            }
                        });
            } catch (CacheException ex) {
                throw ex;
            } catch (OutOfSharedMemoryError ex) {
                this.remove(key);
                return;
            }
            monitor.setState(2);
            checkEviction();
            if (globalEviction != null) {
                globalEviction.checkEviction();
            }
            monitor.setState(0);
        } // end of while

        this.storagePlugin.flush();

    } // end of method put

    /**
     * Inserts and attaches an attributemap to the identified cache value.
     *
     * @param key           The global key to the element.
     * @param attributes    A map with all attributes that you want to put in.
     * @exception CacheException
     *                      On all cache exceptions
     */
    public void putAttributes(final String key, final Map attributes) throws CacheException {
        try {
            LockerHook.executeLockedWithException(this.regionDomain, key, this.localStore,
                    new LockerHook.RunnableWithException() {
                        public Object run(Object[] args) throws CacheException {
                            _putAttributes(key, attributes);
                            return null;
                        }
                    });
        } catch (CacheException ex) {
            throw ex;
        } catch (OutOfSharedMemoryError ex) {
            this.remove(key);
            return;
        }
        monitor.setState(2);
        checkEviction();
        if (globalEviction != null) {
            globalEviction.checkEviction();
        }
        monitor.setState(0);
        this.storagePlugin.flush();
    } // end of put

    /**
     * @param keyToAttributes
     *                      The map with all key for elements, the values are the attribute maps.
     * @exception CacheException
     *                      On all cache exceptions
     */
    public void putAttributes(final Map keyToAttributes) throws CacheException {

        if (keyToAttributes == null) {
            throw new NullPointerException("The parameter \"keyToAttributes\" is null");
        }

        for (Iterator entries = keyToAttributes.entrySet().iterator(); entries.hasNext();) {
            final Map.Entry entry = (Map.Entry) entries.next();
            final String key = (String) entry.getKey();

            // A null value is allowed and passed on. Any other value that is not a Map is rejected
            // before anything is written for that key.
            if ((entry.getValue() != null) && !(entry.getValue() instanceof Map)) {
                throw new IllegalArgumentException("The value of key \"" + entry.getKey()
                        + "\" is not of " + "type java.util.Map");
            }

            try {
                LockerHook.executeLockedWithException(this.regionDomain, key, this.localStore,
                        new LockerHook.RunnableWithException() {
                            public Object run(Object[] args) throws CacheException {
                                _putAttributes(key, (Map) entry.getValue());
                                return null;
                            }
                        });
            } catch (CacheException ex) {
                throw ex;
            } catch (OutOfSharedMemoryError ex) {
                this.remove(key);
                return;
            }
            monitor.setState(2);
            checkEviction();
            if (globalEviction != null) {
                globalEviction.checkEviction();
            }
            monitor.setState(0);
        } // end of for
        this.storagePlugin.flush();
    } // end of put

    /**
     * This method calls get(key, false).
     *
     * @param key           The global key to the element.
     * @return
     *                      The cache value or null if the value does
     *                      not exists or was invalidated or evicted.
     */
    public Object get(String key) {
        return this.get(key, false);
    } // end of method get

    public Object get(String key, Object args) {
        return this.get(key, args, false);
    }

    /**
     * This method calls get(key, null, copy).
     *
     * @param key           The global key to the element.
     * @param copy          If true the object will be copied before return to the user
     */
    public Object get(String key, boolean copy) {
        return this.get(key, null, copy);
    } // end of method get


    /**
     * Returns the cached value for the key. If the value is not in memory or is no longer
     * valid, the cache reader (if configured) is asked for it. A stored read miss entry
     * is returned as null.
     * 
     * @param key
     * @param args
     * @param copy
     * @return
     */
    public Object get( final String key, final Object args, boolean copy )   {

        if (key == null) {
            throw new NullPointerException("The parameter \"key\" is null");
        }

        // A hit may be READ_MISS_ENTRY. That is turned into null below, but only after the
        // eviction policy has confirmed the entry is still valid.
        Object retValue = this.storagePlugin.get(key, copy);

        // The region monitor is queued for update at most once. The in-queue flag prevents
        // duplicate queueing on every get.
        if (!this.regionMonitor.isInUpdateQueue()) {
            CacheService.addSharedRegionMonitor(this.regionMonitor);
        }
        
        if (retValue == null) {

            monitor.incrementGetOperations(false);
            this.regionRequestMonitor.incrementGetOperations(false);
            
            // we do not have it in memory
        	monitor.incrementGetOperations(false);
        	this.regionRequestMonitor.incrementGetOperations(false);

        	CacheObject tmp = this._getFromCacheReader(key, args);

            return (tmp != null) ? tmp.getValue() : null;
          
        } else {
            // onAccess both records the access and reports validity. An invalid entry is
            // invalidated here, and the reader is asked again as if it were a miss.
            boolean isValid = this.evictionPolicy.onAccess(key);
            if( !isValid ){
            	
                // the object in the cache is not valid anymore
            	monitor.incrementGetOperations(false);
            	this.regionRequestMonitor.incrementGetOperations(false);
            	
            	this.invalidate(key);
            	
            	CacheObject tmp = this._getFromCacheReader(key, args);

                return (tmp != null) ? tmp.getValue() : null;

            }else{
            	monitor.incrementGetOperations(true);
                this.regionRequestMonitor.incrementGetOperations(true);
                // A stored read miss counts as a hit in the monitors but is returned as null.
                retValue = (retValue == READ_MISS_ENTRY) ? null : retValue;
            }
        }

        return retValue; // the object, not the bytes!

    } // end of method get

    /**
     * Mthod to get the entries for all given keys.
     *
     * @param keySet        The Array of keys
     * @return
     *                      The map with all keys and there values.
     */
    public Map get(Set keySet) {

        return this.get(keySet, false);

    } // end of method get

    /**
     * Gets the entries for all given keys.
     * Keys not found in memory are requested from the cache reader.
     *
     * @param keySet
     *                      The Array of keys
     * @return
     *                      The map with all keys and there values.
     */
    public Map get(Set keySet, boolean copy) {

        if (keySet == null)
            throw new NullPointerException("The parameter \"keySet\" is null");

        Map result = new HashMap();
        Iterator it = keySet.iterator();
        Object cachedObject = null;

        String key = null;
        // keys not found in memory
        Map keysNotFound = new HashMap();

        while (it.hasNext()) {

            key = (String) it.next();
            cachedObject = this.getWithoutCacheReader(key, copy);

            // A READ_MISS_ENTRY result is neither returned nor sent to the reader again. The key
            // is simply left out of the result map.
            if (cachedObject != null && cachedObject != CacheGroupImpl.READ_MISS_ENTRY) {
                result.put(key, cachedObject);
            }

            // Only a true null, meaning absent or just invalidated, sends the key on to the cache
            // reader.
            if (cachedObject == null) {
                keysNotFound.put(key, null);
            }

        } // end of while

        // the unkown keys have to process withe cache reader
        this.getFromCacheReader(keysNotFound, result, false);

        return result;

    } // end method get

    /**
     * Gets the entries for all given keys.
     *
     * @param keys
     *                      The Array of keys the keys for the map has to be a String by definition
     * @param copy
     *                      True if the return value will be copied.
     * @return
     *                      The map with all keys and there values.
     */
    public Map get(Map keys, boolean copy) {

        Map result = new HashMap();
        Iterator it = keys.entrySet().iterator();
        Object cachedObject = null;
        Map.Entry entry = null;
        String key = null;
        // keys not found in memory
        Map keysNotFound = new HashMap();

        while (it.hasNext()) {

            entry = (Map.Entry) it.next();
            key = (String) entry.getKey();
            cachedObject = this.getWithoutCacheReader(key, copy);

            if (cachedObject != null && cachedObject != CacheGroupImpl.READ_MISS_ENTRY) {
                result.put(key, cachedObject);
            }

            if (cachedObject == null) {
                // The value of the input entry travels with the key to the reader, which gets the
                // map of missing keys.
                keysNotFound.put(key, entry.getValue());
            }

        } // end of while

        // the unkown keys have to process with the cache reader
        this.getFromCacheReader(keysNotFound, result, false);

        return result;

    } // end method get

    
    public Map get(Map keys) {
        return this.get(keys, false);

    } // end method get
    
    
    /**
     *  The get method to the attributes and fetch this by name.
     *
     * @param key           The global key to the element.
     * @return
     *                      The attributes map or null if the entry
     *                      does not exist or was remove from cache.
     */
    public Map getAttributes(String key) {
        return this.getAttributes(key, null, false);

    } // end method get

    public Map getAttributes(String key, boolean copy) {
        return this.getAttributes(key, null, copy);

    }

    public Map getAttributes(String key, Object args) {
        return this.getAttributes(key, args, false);

    }

    /**
     *  The get method to the attributes and fetch this by name.
     *
     * @param key           The global key to the element.
     * @param copy
     *                      True if the attributes will be copied for return.
     * @return
     *                      The attributes map or null if the entry
     *                      does not exist or was remove from cache.
     */
    public Map getAttributes(String key, Object args, boolean copy) {

        if (key == null) {
            throw new NullPointerException("The parameter \"key\" is null");
        }

        Map retValue = this.storagePlugin.getAttributes(this.groupName, key, copy);

        // Stored attributes are used as they are. Only on a miss is the cache reader consulted,
        // and its attributes are used only if it supplied some.
        if (retValue == null) {
            // we do not have it in memory

            CacheObject obj = this._getFromCacheReader(key, args);

            if (obj != null && obj.getAttributes() != CacheObject.NO_ATTRIBUTE_UPDATE) {
                retValue = obj.getAttributes();
            }
        }

        return retValue;

    } // end of method get

    /**
     * Mthod to get the attributes for all given keys.
     *
     * @param keySet
     *                      The Array of keys
     * @return
     *                      The map with all keys and there values.
     */
    public Map getAttributes(Set keySet) {
        return this.getAttributes(keySet, false);
    }

    /**
     * Mthod to get the attributes for all given keys.
     * Keys not found in memory are requested from the cache reader.
     *
     * @param keySet
     *                      The Set of keys
     * @param copy
     *                      True if you want to receive a copied attribute collection.
     * @return
     *                      The map with all keys and there values.
     */
    public Map getAttributes(Set keySet, boolean copy) {
        if (keySet == null) {
            throw new NullPointerException("The parameter \"keySet\" is null");
        }

        Map result = new HashMap();
        Iterator it = keySet.iterator();
        String key = null;
        Object attributes = null;

        Map keysNotFound = new HashMap();

        while (it.hasNext()) {

            key = (String) it.next();
            attributes = this.storagePlugin.getAttributes(this.groupName, key, copy);

            if (attributes != null) {
                result.put(key, attributes);
            } else {
                keysNotFound.put(key, null);
            }
        } // end of while

        this.getFromCacheReader(keysNotFound, result, true);

        return result;
    }

    /**
     * Gets the attributes for all given keys.
     *
     * @param keys
     *                      The Array of keys
     * @return
     *                      The map with all keys and there values.
     */
    public Map getAttributes(Map keys) {
        return this.getAttributes(keys, false);
    }

    /**
     * Gets the attributes for all given keys.
     *
     * @param keys
     *                      The Map of keys
     * @return
     *                      The map with all keys and there values.
     */
    public Map getAttributes(Map keys, boolean copy) {

        if (keys == null) {
            throw new NullPointerException("The parameter \"keys\" is null");
        }

        Map result = new HashMap();
        Iterator it = keys.entrySet().iterator();
        String key = null;
        Object attributes = null;
        Map keysNotFound = new HashMap();
        Map.Entry entry = null;

        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            key = (String) entry.getKey();
            attributes = this.storagePlugin.getAttributes(this.groupName, key, copy);

            if (attributes != null) {
                result.put(key, attributes);
            } else {
                keysNotFound.put(key, entry.getValue());
            }
        } // end of while

        this.getFromCacheReader(keysNotFound, result, true);

        return result;
    }

    public void remove() {

        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        boolean suppressInvalidation = regInfo.getInvalidationScope().equals(RegionScope.SCOPE_NONE);
        this.remove(regInfo.isSynchronous(), suppressInvalidation);

    } // end of method remove

    public void remove(final String key) {

        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        boolean suppressInvalidation = regInfo.getInvalidationScope().equals(RegionScope.SCOPE_NONE);

        this.remove(key, regInfo.isSynchronous(), suppressInvalidation);

    } // end of method remove

    public void remove(Set keySet) {

        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        boolean suppressInvalidation = regInfo.getInvalidationScope().equals(RegionScope.SCOPE_NONE);

        this.remove(keySet, regInfo.isSynchronous(), suppressInvalidation);

    } // end of method remove

    public void remove(Map attributes) {

        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        boolean suppressInvalidation = regInfo.getInvalidationScope().equals(RegionScope.SCOPE_NONE);

        this.remove(attributes, regInfo.isSynchronous(), suppressInvalidation);

    } // end of method remove

    public void remove(boolean synchronous, boolean suppressInvalidation) {

        // The default group works on every key of the region. A named group works only on its own
        // keys.
        Set keySet = (this.groupName == "_Default") ? this.storagePlugin.keySet() : this.storagePlugin
                .keySet(this.groupName);
        Iterator it = keySet.iterator();

        while (it.hasNext()) {
            this._remove((String) it.next(), synchronous, suppressInvalidation, true);
        }
    } // end of method remove

    public void remove(final String key, final boolean synchronous,
            final boolean suppressInvalidation) {

        _remove(key, synchronous, suppressInvalidation, true);

    } // end of method remove

    public void remove(Set keySet, boolean synchronous, boolean suppressInvalidation) {

        Iterator it = keySet.iterator();

        while (it.hasNext()) {
            String key = (String) it.next();

            // Flushing is deferred to a single flush after the loop.
            this._remove(key, synchronous, suppressInvalidation, false);

        } // end of while

        try {
            this.storagePlugin.flush();
        } catch (CacheException ex) {
            loc.traceThrowableT(400, ERROR_FLUSH_REMOVE, Args.set(this.regionName), ex);
        }

    } // end of method remove

    public void remove(Map attributes, boolean synchronous, boolean suppressInvalidation) {

        if (attributes == null) {
            throw new NullPointerException("The parameter \"attributes\" is null");
        }

        // first get all keys
        Iterator itKeys = this.keySet().iterator();

        Set pattern = attributes.keySet();

        String key = null;

        // the map will be reused every time
        Map targetAttributes = null;
        String name = null;
        Iterator patternNames = null;
        String targetValue = null;
        boolean comply = false;

        while (itKeys.hasNext()) {

            key = (String) itKeys.next();
            comply = true;

            // An entry complies only if every pattern attribute equals the stored value, compared
            // as strings. An empty pattern matches every key.
            if (pattern != null) {

                targetAttributes = (this.groupName == "_Default") ? this.storagePlugin
                        .getAttributes(key, true) : this.storagePlugin.getAttributes(this.groupName,
                        key, true);

                patternNames = pattern.iterator();
                while (patternNames.hasNext()) {
                    name = (String) patternNames.next();
                    targetValue = (targetAttributes == null) ? null : (String) targetAttributes.get(name);

                    // not of the same value, so this entry is skipped
                    if (!(attributes.get(name).equals(targetValue))) {
                        comply = false;
                        break;
                    }

                } // end of inner while

            } // end of if

            if (comply) {
                _remove(key, synchronous, suppressInvalidation, false);
            }

        } // end of while

        try {
            this.storagePlugin.flush();
        } catch (CacheException ex) {
            loc.traceThrowableT(500, ERROR_FLUSH_REMOVE, Args.set(this.regionName), ex);
        }

    } // end of method remove

    public void remove(final boolean delete) {

        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        boolean suppressInvalidation = regInfo.getInvalidationScope().equals(RegionScope.SCOPE_NONE);

        this.remove(delete, regInfo.isSynchronous(), suppressInvalidation);

    } // end of method remove

    public void remove(boolean delete, boolean synchronous, boolean suppressInvalidation) {
        this.remove(synchronous, suppressInvalidation);
        // The default group itself is never deregistered. Only its entries are removed.
        if (this.groupName == "_Default") {
            return;
        }
        // The returned delta is the memory change from dropping the group. It is added to the
        // global total.
        int incr = this.storagePlugin.removeGroup(this.groupName, delete);

        // increase the globlal consumed memory
        if (globalEviction != null) {
            globalEviction.increment(incr);
        }

    } // end of method

    public void invalidate() {
        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        this.invalidate(regInfo.isSynchronous());

    } // end of method invalidate

    public void invalidate(boolean synchronous) {

        Set keySet = (this.groupName == "_Default") ? this.storagePlugin.keySet() : this.storagePlugin
                .keySet(this.groupName);
        Iterator it = keySet.iterator();

        while (it.hasNext()) {
            this._invalidate((String) it.next(), synchronous, true);
        }
    } // end of method

    public void invalidate(Map attributes, boolean synchronous) {

        if (attributes == null) {
            throw new NullPointerException("The parameter \"attributes\" is null");
        }

        // first get all keys
        Iterator itKeys = this.keySet().iterator();

        Set pattern = attributes.keySet();

        String key = null;

        // the map will be reused every time
        Map targetAttributes = null;
        String name = null;
        Iterator patternNames = null;
        String targetValue = null;
        boolean comply = false;

        while (itKeys.hasNext()) {

            key = (String) itKeys.next();
            comply = true;

            if (pattern != null || pattern.size() == 0) {

                targetAttributes = (this.groupName == "_Default") ? this.storagePlugin
                        .getAttributes(key, true) : this.storagePlugin.getAttributes(this.groupName,
                        key, true);

                // if no target was found then this is not the one
                if (targetAttributes != null) {
                    patternNames = pattern.iterator();

                    while (patternNames.hasNext()) {
                        name = (String) patternNames.next();
                        targetValue = (String) targetAttributes.get(name);

                        // not of the same value, so this entry is skipped
                        if (!(attributes.get(name).equals(targetValue))) {
                            comply = false;
                            break;
                        }

                    } // end of inner while
                } else { // end of if
                    comply = false;
                }

            } // end of if

            if (comply) {
                _invalidate(key, synchronous, false);
            }

        } // end of while

        try {
            this.storagePlugin.flush();
        } catch (CacheException ex) {
            loc.traceThrowableT(500, ERROR_FLUSH_REMOVE, Args.set(this.regionName), ex);
        }
    } // end of method

    public void invalidate(Map attributes) {
        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        this.invalidate(attributes, regInfo.isSynchronous());

    } // end of method invalidate

    public void invalidate(Set keySet, boolean synchronous) {

        Iterator it = keySet.iterator();
        String key = null;
        while (it.hasNext()) {
            key = (String) it.next();

            this._invalidate(key, synchronous, false);
        } // end of while

        try {
            this.storagePlugin.flush();
        } catch (CacheException ex) {
            loc.traceThrowableT(500, ERROR_FLUSH_REMOVE, Args.set(this.regionName), ex);
        }
    } // end of method

    public void invalidate(Set keySet) {
        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        this.invalidate(keySet, regInfo.isSynchronous());

    } // end of method

    public void invalidate(final String key, final boolean synchronous) {

        _invalidate(key, synchronous, true);

    } // end of method invalidate

    public void invalidate(String key) {
        final RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();
        this.invalidate(key, regInfo.isSynchronous());

    } // end of method invalidate

    public boolean isEmpty() {
        return (this.groupName == "_Default") ? this.storagePlugin.isEmpty() : this.storagePlugin
                .isEmpty(this.groupName);
    } // end of method isEmpty

    public boolean containsKey(String key) {

        if (key == null) {
            throw new NullPointerException("The parameter \"key\" is null");
        }

        // A named group checks membership in that group only. The default group checks the whole
        // region.
        boolean retValue = (this.groupName == "_Default") ? this.storagePlugin.exists(key)
                : this.storagePlugin.exists(this.groupName, key);

        return retValue;
    } // end of method containsKey

    public Set keySet() {
        return (this.groupName == "_Default") ? this.storagePlugin.keySet() : this.storagePlugin
                .keySet(this.groupName);
    } // end of method keySet

    public Collection values() {
        return (this.groupName == "_Default") ? this.storagePlugin.values() : this.storagePlugin
                .values(this.groupName);
    }

    /**
     * Returns the ElementConfiguration of this cache group.
     *
     * @return  A configuration object of the type ElementConfiguration.
     */
    public ElementConfiguration getElementConfiguration() {
        // This uses equals, unlike the == checks elsewhere, so a caller-supplied "_Default" name
        // also resolves to the region's default configuration.
        return this.groupName.equals("_Default") ? this.store.getGroupConfiguration(this.regionName,
                false) : this.store.getGroupConfiguration(this.regionName, this.groupName, false);
    }

    /**
     * Returns the informational ElementConfigurationInfo for this cache group.
     *
     * @return    An ElementConfigurationInfo object.
     */
    public ElementConfigurationInfo getElementConfigurationInfo() {
        return this.groupName.equals("_Default") ? this.store.getGroupConfiguration(this.regionName,
                false) : this.store.getGroupConfiguration(this.regionName, this.groupName, false);
    } // end of method

    /**
     * Internal put operation to the backend. We need to reuse this code for maps also.
     *
     * @param key           The key to the entry.
     * @param cachedObject  The cachedObject itself.
     * @param attributes    The value of the setrific attributes.
     * @param insertAttributes
     *                      True, if the attributes has to be stored.
     * @param synchronous   True if the operation should be synchronous.
     * @param suppressInvalidation
     *                      True if the invalidation message should be suppressed.
     * @throws CacheException
     *                      If any errors happened. If the attributes but not the key or cachedObject
     *                      is null no exception if thrown!
     */
    private void _put(final String key, final Object cachedObject, final Map attributes,
            final boolean insertAttributes, final boolean synchronous,
            final boolean suppressInvalidation) throws CacheException {

        if (key == null) {
            throw new NullPointerException("The parameter \"key\" is null");
        }

        if (cachedObject == null) {
            throw new NullPointerException("The parameter \"cachedObject\" is null");
        }

        boolean beDebug = loc.beDebug();

        if (beDebug) {
            loc.debugT("Try to store cache entry \"{2}\" in group \"{1}\" of region \"{0}\".", Args.set(
                    this.regionName, this.groupName, key));
        }

        // do the operation in the underlying region
        int[] sizes = null;
        // The group name is passed to storage as a system attribute with every put. Storage uses
        // it to link the key to this group.
        Map sysAttributes = new HashMap();
        sysAttributes.put("group", this.groupName);

        if (insertAttributes) {
            sizes = this.storagePlugin.put(key, cachedObject, attributes, sysAttributes);
        } else {
            sizes = this.storagePlugin.put(key, cachedObject, sysAttributes, true);
        }

        // here the eviction time gets computed
        ElementConfiguration elmConf = this.groupName.equals("_Default") ? this.store.getGroupConfiguration(
                this.regionName, false) : this.store.getGroupConfiguration(this.regionName,
                this.groupName, false);

        long currentTime = System.currentTimeMillis();
        // This step applies only when an absolute eviction time and a period are both set. The
        // time moves forward in whole periods until it is no longer in the past. For example,
        // abs=1000, period=500, now=2200 gives 1000, 1500, 2000, 2500, so 2500 is stored. A zero
        // or negative period would never end the loop.
        if ((elmConf.getAbsEvictionTime() != -1L) && (elmConf.getEvictionPeriod() != null)) {
            long time = elmConf.getAbsEvictionTime();
            long period = elmConf.getEvictionPeriod().getMilliSeconds();
            while (time < currentTime) {
                time += period;
            }
            // The new time is written back only when it actually moved forward. If it is already
            // in the future, the configuration is left unchanged.
            if (time > elmConf.getAbsEvictionTime()) {
                elmConf.setAbsEvictionTime(time);
            }
        }

        int incrPolicy = 0;
        // sizes is indexed as [0] and [1], which go to the eviction policy, and [2], which is the
        // storage delta for the global total. The policy may run out of shared memory. The storage
        // delta is still booked before rethrowing, so the global total matches what storage
        // already holds.
        try {
            incrPolicy = this.evictionPolicy.onPut(key, this.groupName, sizes[0], sizes[1], elmConf);
        } catch (OutOfSharedMemoryError ex) {
            // Only the storage part is counted here, because the policy reported no increment.
            if (globalEviction != null) {
                globalEviction.increment(sizes[2]);
            }
            throw ex;
        }

        // On success, the global total changes by both the policy overhead and the storage delta.
        if (globalEviction != null) {
            globalEviction.increment(incrPolicy + sizes[2]);
        }

        if (beDebug) {
            loc.debugT("Stored cache entry \"{2}\" in group \"{1}\" of region \"{0}\" successfully.",
                    Args.set(this.regionName, this.groupName, key));
        }

    } // end of _put(...)

    private void _putAttributes(final String key, final Map attributes) throws CacheException {

        if (key == null) {
            throw new NullPointerException("The parameter \"key\" is null");
        }

        // do the operation in the underlying region
        int[] sizes = this.storagePlugin.putAttributes(key, attributes);

        // here the eviction time gets computed
        ElementConfiguration elmConf = this.groupName.equals("_Default") ? this.store.getGroupConfiguration(
                this.regionName, false) : this.store.getGroupConfiguration(this.regionName,
                this.groupName, false);

        long currentTime = System.currentTimeMillis();
        // This uses the same roll-forward of the absolute eviction time as _put. Attribute updates
        // also refresh the element's eviction timing.
        if ((elmConf.getAbsEvictionTime() != -1L) && (elmConf.getEvictionPeriod() != null)) {
            long time = elmConf.getAbsEvictionTime();
            long period = elmConf.getEvictionPeriod().getMilliSeconds();
            while (time < currentTime) {
                time += period;
            }
            if (time > elmConf.getAbsEvictionTime()) {
                elmConf.setAbsEvictionTime(time);
            }
        }

        int incrPolicy = 0;
        try {
            incrPolicy = this.evictionPolicy.onPut(key, this.groupName, sizes[0], sizes[1], elmConf);
        } catch (OutOfSharedMemoryError ex) {
            if (globalEviction != null) {
                globalEviction.increment(sizes[2]);
            }
            throw ex;
        }

        if (globalEviction != null) {
            globalEviction.increment(incrPolicy + sizes[2]);
        }

    } // end of _putAttributes(...)

    private void _remove(final String key, final boolean synchronous,
            final boolean suppressInvalidation, final boolean flush) {
        if (key == null) {
            throw new NullPointerException("The parameter \"key\" is null");
        }

        LockerHook.executeLocked(this.regionDomain, key, this.localStore, new Runnable() {
            public void run() {
                int incr = 0;
                // an out of shared memory error must not prevent the removal
                try {
                    incr = (CacheGroupImpl.this.groupName == "_Default") ? CacheGroupImpl.this.storagePlugin
                            .remove(key) : CacheGroupImpl.this.storagePlugin.remove(
                            CacheGroupImpl.this.groupName, key);
                } catch (OutOfSharedMemoryError ex) {

                }
                int incrPolicy = CacheGroupImpl.this.evictionPolicy.onRemove(key);

                if (CacheGroupImpl.globalEviction != null) {
                    CacheGroupImpl.globalEviction.increment(incrPolicy + incr);
                }

                // Monitor state 1 counts the removal as background eviction and state 2 as on-put
                // eviction, which the put paths set around checkEviction. Any other state counts
                // nothing. The second call records the freed amount as the negated net increment.
                switch (monitor.getState()) {
                case 1:
                    monitor.incrementBackgroundEviction();
                    monitor.incrementBackgroundEviction(-incrPolicy - incr);
                    
                    // to update the shared region monitor
                    if (!CacheGroupImpl.this.regionMonitor.isInUpdateQueue()) {
                        CacheService.addSharedRegionMonitor(CacheGroupImpl.this.regionMonitor);
                    }                    
                    CacheGroupImpl.this.regionRequestMonitor.incrementBackgroundEviction();
                    CacheGroupImpl.this.regionRequestMonitor.incrementBackgroundEviction(-incrPolicy - incr);                    
                    
                    break;
                case 2:
                    monitor.incrementOnPutEviction();
                    monitor.incrementOnPutEviction(-incrPolicy - incr);
                    
                    // to update the shared region monitor
                    if (!CacheGroupImpl.this.regionMonitor.isInUpdateQueue()) {
                        CacheService.addSharedRegionMonitor(CacheGroupImpl.this.regionMonitor);
                    }                    
                    CacheGroupImpl.this.regionRequestMonitor.incrementOnPutEviction();
                    CacheGroupImpl.this.regionRequestMonitor.incrementOnPutEviction(-incrPolicy - incr);
                    
                    break;
                default:
                    break;
                }

            }
        });

        // Bulk callers pass flush=false and flush once after their loop. Single-key callers flush
        // immediately. A flush failure is only traced, never thrown.
        if (flush) {
            try {
                this.storagePlugin.flush();
            } catch (CacheException ex) {
                loc.traceThrowableT(500, ERROR_REMOVE, Args.set(this.regionName,
                        this.groupName, key), ex);
            }
        }

    } // end of _remove(String)

    private void _invalidate(final String key, final boolean synchronous, final boolean flush) {
        if (key == null) {
            throw new NullPointerException("The parameter \"key\" is null");
        }

        LockerHook.executeLocked(this.regionDomain, key, this.localStore, new Runnable() {
            public void run() {

                int incr = 0;

                try {
                    incr = (CacheGroupImpl.this.groupName == "_Default") ? CacheGroupImpl.this.storagePlugin
                            .invalidate(key) : CacheGroupImpl.this.storagePlugin.invalidate(
                            CacheGroupImpl.this.groupName, key);
                } // end of try
                catch (OutOfSharedMemoryError ex) {

                } // end of catch

                int incrPolicy = CacheGroupImpl.this.evictionPolicy.onInvalidate(key);

                if (CacheGroupImpl.globalEviction != null) {
                    CacheGroupImpl.globalEviction.increment(incrPolicy + incr);
                }

            }
        });

        if (flush) {
            try {
                this.storagePlugin.flush();
            } catch (CacheException ex) {
                loc.traceThrowableT(500, ERROR_REMOVE, Args.set(this.regionName,
                        this.groupName, key), ex);
            }
        }

    } // end of _invalidate

    private void checkEviction() {

        RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();

        int criticalSizeLimit = regInfo.getSizeQuota(QuotaLevel.CRITICAL_LIMIT);
        int startOfEvictionSizeLimit = regInfo.getSizeQuota(QuotaLevel.START_OF_EVICTION_LIMIT);
        int criticalCountLimit = regInfo.getCountQuota(QuotaLevel.CRITICAL_LIMIT);
        int startOfEvictionCountLimit = regInfo.getCountQuota(QuotaLevel.START_OF_EVICTION_LIMIT);

        // Eviction starts only when size or count passes the critical limit. It then continues
        // until both are at or below the start-of-eviction limits. This gap keeps eviction from
        // running again on every put.
        if (this.evictionPolicy.getSize() > criticalSizeLimit
                || this.evictionPolicy.getCount() > criticalCountLimit) {
            String key = null;

            // At least one candidate is evicted per round before the limits are checked again.
            do { // we need at least to evict at least one, then check again

                key = this.evictionPolicy.choose();

                if (loc.beDebug()) {
                    loc.debugT("Chosen eviction candidate for region \"{0}\" is key \"{1}\"", Args
                            .set(this.regionName, key));
                }

                // If the policy has no candidate left, the loop stops even though the limits may
                // still be exceeded. Otherwise it would never end.
                if (key == null) {
                    break;
                }

                // The anonymous Runnable needs a final copy, because key is reassigned on every
                // round.
                final String finalk = key;

                // Each eviction locks only the chosen key. Candidates may belong to any group of
                // the region, because storagePlugin.evict takes no group.
                LockerHook.executeLocked(this.regionDomain, key, this.localStore, new Runnable() {
                    public void run() {

                        int incr = 0;

                        try {
                            // report the eviction to the storage to get the size of the evicted object
                            incr = CacheGroupImpl.this.storagePlugin.evict(finalk);
                        } // end of try
                        catch (OutOfSharedMemoryError ex) {

                        } // end of catch

                        int incrPolicy = CacheGroupImpl.this.evictionPolicy.onRemove(finalk);

                        if (CacheGroupImpl.globalEviction != null) {
                            CacheGroupImpl.globalEviction.increment(incrPolicy + incr);
                        }

                        // to update the monitor
                        monitor.incrementOnPutEviction();
                        monitor.incrementOnPutEviction(-incrPolicy - incr);
                        

                        // to update the shared region monitor
                        if (!CacheGroupImpl.this.regionMonitor.isInUpdateQueue()) {
                            CacheService.addSharedRegionMonitor(CacheGroupImpl.this.regionMonitor);
                        }                    
                        CacheGroupImpl.this.regionRequestMonitor.incrementOnPutEviction(); 
                        CacheGroupImpl.this.regionRequestMonitor.incrementOnPutEviction(-incrPolicy - incr);                        
                    }
                });

                // Eviction stops only when both size and count are at or below the lower
                // threshold.
                if (this.evictionPolicy.getSize() <= startOfEvictionSizeLimit
                        && this.evictionPolicy.getCount() <= startOfEvictionCountLimit) {
                    break;
                }

            } while (true);

        }
    }

    /**
     * Returns null when no reader is configured. In that case nothing is stored, not even a read
     * miss.
     */
    private CacheObject _getFromCacheReader(String key, Object args) {

        if (this.cacheReader == null) {
            return null;
        }

        RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();

        CacheObject cacheObject = this.cacheReader.get(key, args);
        Object tmp = null;
        Map attributes = null;
        boolean insertAttr = false;

        // A reader result is stored when it has a value, or when the region stores reader misses.
        // A null value, or a null result, then becomes READ_MISS_ENTRY, so later lookups stop
        // asking the reader.
        if ((cacheObject != null && cacheObject.getValue() != null) || //
                regInfo.isStoreReaderMiss()) {

            tmp = null;
            attributes = null;
            insertAttr = false;

            if (cacheObject != null) {
                tmp = cacheObject.getValue();
                if (tmp == null) {
                    tmp = CacheGroupImpl.READ_MISS_ENTRY;
                }

                // NO_ATTRIBUTE_UPDATE is a reference marker meaning the reader supplied no
                // attributes. Only then is the plain put used, so existing attributes are not
                // overwritten.
                if (cacheObject.getAttributes() != CacheObject.NO_ATTRIBUTE_UPDATE) {
                    attributes = cacheObject.getAttributes();
                    insertAttr = true;
                }
            } else {
                tmp = CacheGroupImpl.READ_MISS_ENTRY;
            }

            // A failure to store the reader result is only traced. The caller still receives the
            // reader's object.
            try {
                if (insertAttr) {
                    this.put(key, tmp, attributes);
                } else {
                    this.put(key, tmp);
                }
            } catch (CacheException ex) {

                if (insertAttr) {
                    loc
                            .traceThrowableT(
                                    100,
                                    "Cannot put object <{3}> and attributes <{4}> associated with key <{2}> into group <{1}> of cache region <{0}>.",
                                    Args.set(this.regionName, this.groupName, key, tmp, attributes),
                                    ex);
                } else {
                    loc
                            .traceThrowableT(
                                    100,
                                    "Cannot put object <{3}> associated with key <{2}> into group <{1}> of cache region <{0}>.",
                                    Args.set(this.regionName, this.groupName, key, tmp), ex);
                }
            }
        }

        // The original reader object is returned, not the stored sentinel. Callers map a null
        // object or value to null themselves.
        return cacheObject;

    }

    /**
     * Returns null if the object was not found, without asking the cache reader.
     * 
     * @param key
     * @param copy
     * @return
     */
    private Object getWithoutCacheReader(String key, boolean copy) {
        Object retValue = this.storagePlugin.get(key, copy);

        if (!this.regionMonitor.isInUpdateQueue()) {
            CacheService.addSharedRegionMonitor(this.regionMonitor);
        }
        
        if (retValue == null) {

            monitor.incrementGetOperations(false);
            this.regionRequestMonitor.incrementGetOperations(false);
            return null;

        } else {
            // An expired entry is invalidated with the region's synchronous setting and then
            // reported as absent.
            boolean isValid = this.evictionPolicy.onAccess(key);
            if( !isValid ){            	
                // the object in the cache is not valid anymore
            	this.invalidate(key);

            	monitor.incrementGetOperations(false);
                this.regionRequestMonitor.incrementGetOperations(false);
            	
            	return null;
            }else{
            	monitor.incrementGetOperations(true);
            	this.regionRequestMonitor.incrementGetOperations(true);
            }

        }

        return retValue;
    }

    private void getFromCacheReader(Map keys, Map result, boolean attr) {

        // The reader is asked only when at least one key is missing. Empty input makes no reader
        // call.
        if (!keys.isEmpty()) {

            if (this.cacheReader == null) {
                return;
            }

            // The reader gets the missing keys together with their per-key arguments, or null
            // values when the input came from a Set.
            Map readerResult = this.cacheReader.get(keys);

            Iterator itReaderResult = readerResult.entrySet().iterator();
            Map.Entry entry = null;
            CacheObject obj = null;
            String key = null;

            while (itReaderResult.hasNext()) {
                entry = (Map.Entry) itReaderResult.next();
                obj = (CacheObject) entry.getValue();
                key = (String) entry.getKey();

                // keys delivered by the reader with a value are no read misses;
                // they are stored with an internal put
                if (obj.getValue() != null) {
                    keys.remove(key);
                }

                // In value mode every delivered value goes into the result. In attribute mode a
                // key is added only if the reader supplied attributes.
                if (!attr) {
                    result.put(key, obj.getValue());
                } else {
                    if (obj.getAttributes() != CacheObject.NO_ATTRIBUTE_UPDATE) {
                        result.put(key, obj.getAttributes());
                    }
                }

                if (obj.getValue() == null) {
                    continue;
                }

                // Delivered entries are written back to the cache. A store failure is traced and
                // does not remove the entry from the result.
                try {
                    if (obj.getAttributes() == CacheObject.NO_ATTRIBUTE_UPDATE) {
                        this.put(key, obj.getValue());
                    } else {
                        this.put(key, obj.getValue(), obj.getAttributes());
                    }
                } catch (CacheException ex) {
                    loc.traceThrowableT(400, "Cannot store key \"{0}\".", Args.set(key), ex);
                }

            } // end of while

            RegionConfigurationInfo regInfo = this.region.getRegionConfigurationInfo();

            // now put the read misses if configured
            if (!keys.isEmpty() && regInfo.isStoreReaderMiss()) {

                Iterator it = keys.keySet().iterator();

                while (it.hasNext()) {
                    key = (String) it.next();

                    try {
                        this.put(key, CacheGroupImpl.READ_MISS_ENTRY);
                    } catch (CacheException ex) {
                        loc.traceThrowableT(400,
                                "Cannot store read miss entry (key \"{0}\").", Args.set(key), ex);
                    }

                }

            }

        } // end of if

    }

} // end of class
