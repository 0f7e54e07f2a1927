/*
 * Keeps a local, in-memory cache store in which each key maps to a StorageValue holding the cached
 * object, a user attribute map and a system attribute map, inside a map that the subclass
 * supplies. Keys are also indexed by group through two maps: group name to a set of keys, and key
 * to that same set instance. The "group" system attribute of each stored value names the set that
 * holds the key. The lifecycle is setPluginContext and init to record names, start to build the
 * maps and the hidden "_Default" group, then the put, get, invalidate and remove calls, and
 * finally shutdown to drop everything. Mutating methods synchronize on the instance, and group
 * sets are pruned lazily of keys that storage no longer holds.
 */
package com.sap.vmc.cache.impl.spi.storage;

import com.sap.vmc.cache.core.RegionScope;
import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.GroupNotExistsException;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.spi.PluginContext;
import com.sap.vmc.cache.spi.storage.StoragePlugin;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Subclasses provide only the backing map through createStorageMap. Group bookkeeping and every
 * SPI operation live here, and the map itself and the wrapper views are transient.
 */
public abstract class AbstractMapStorage implements Serializable, StoragePlugin {

    private static final Location location = Location.getLocation(AbstractMapStorage.class);

    /**
     * Key of the system attribute that names an entry's group; putNewKey and updateKey reject any
     * given system attribute map that lacks it.
     */
    private static final String GROUP_NAME_ATTRIBUTE = "group";

    /**
     * Region name from the plugin context; it is used only when building GroupNotExistsException.
     */
    protected String region;
    private String globalName;

    /**
     * Maps each key to its StorageValue. It is null before start and after shutdown; most readers
     * then return null, false or zero, and the put methods wrap that case in a CacheException.
     */
    private transient Map storage;

    /**
     * Group name to a HashSet of its keys. start creates the "_Default" entry, insertGroup adds
     * others, and removeGroup with delete set drops one.
     */
    private HashMap groupToKeySet_map;
    // should point to a Set of all Keys of the same Group
    protected HashMap keyToKeySet_map;

    /**
     * Lazily built live views over storage.keySet(); start resets them to null whenever it creates
     * a new map, so a cached view never wraps an older map.
     */
    private transient Set wrappingEntrySet;
    private transient Collection wrappingValues;

    /**
     * Called only from start, and only while storage is null; the returned map must accept String
     * keys and StorageValue values.
     */
    abstract Map createStorageMap();

    public void setPluginContext(PluginContext pluginContext) {
        // Only the region name is kept from the context.
        this.region = pluginContext.getRegionName();
    }

    //------------------------------------------------------------------------
    //-------------------- SPI interfaces ------------------------------------
    //------------------------------------------------------------------------

    public void init(String globalName, Properties props) throws PluginException {
        // The properties are not read; only the global name is recorded.
        this.globalName = globalName;
    }

    public void start() throws PluginException {
        // The null guard makes a second start on a running plugin keep its contents, while a start
        // after shutdown rebuilds empty maps.
        if (storage == null) {
            storage = createStorageMap();
            groupToKeySet_map = new HashMap();
            keyToKeySet_map = new HashMap();
            // The default group is created up front so that puts naming no group have a set to
            // join; getGroupSet hides it.
            groupToKeySet_map.put("_Default", new HashSet());
            wrappingEntrySet = null;
            wrappingValues = null;
        }
    }

    public void stop() {
    }

    /**
     * Clears and drops the maps so that a following start begins empty, the same state as before
     * the first start.
     */
    public synchronized void shutdown() {
        storage.clear();
        storage = null;
        groupToKeySet_map.clear();
        groupToKeySet_map = null;
        keyToKeySet_map.clear();
        keyToKeySet_map = null;
        wrappingEntrySet = null;
    }

    /**
     * Puts only the object. For an existing key, updateKey keeps its attributes (overwriteAtts
     * false) but forces the group to "_Default": a key in group "g" moves to "_Default" and its
     * group attribute is rewritten. A new key goes into "_Default".
     */
    public int[] put(String key, Object cachedObject) throws CacheException {
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (cachedObject == null) {
            throw new NullPointerException("cachedObject");
        }
        if (storage == null) {
            throw new CacheException(new NullPointerException("storage"));
        }
        // Presence of a StorageValue, not of an object, picks the path, so an invalidated key with
        // a null object still goes through updateKey.
        Object hardRef = storage.get(key);
        if (hardRef != null) {
            updateKey(key, "_Default", cachedObject, null, false, null, (StorageValue) hardRef);
        } else {
            putNewKey(key, "_Default", cachedObject, null, null);
        }
        return new int[]{-1, -1, 0};
    }

    /**
     * The group always comes from sysAttributes, which must be non-null. User attributes are fully
     * replaced (overwriteAtts true), so passing null attributes on an existing key clears them.
     */
    public int[] put(String key, Object cachedObject, Map attributes, Map sysAttributes) throws CacheException {
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (cachedObject == null) {
            throw new NullPointerException("cachedObject");
        }
        if (sysAttributes == null) {
            throw new NullPointerException("sysAttributes");
        }
        if (storage == null) {
            throw new CacheException(new NullPointerException("storage"));
        }
        Object hardRef = storage.get(key);
        if (hardRef != null) {
            updateKey(key, null, cachedObject, attributes, true, sysAttributes, (StorageValue) hardRef);
        } else {
            putNewKey(key, null, cachedObject, attributes, sysAttributes);
        }
        return new int[]{1, 1, 0};
    }

    /**
     * With system true the map is the system attribute map and must carry the group; user
     * attributes of an existing key stay unchanged. With system false it becomes the user
     * attribute map, replacing the old one, and the key is placed in "_Default".
     */
    public int[] put(String key, Object cachedObject, Map attributes, boolean system) throws CacheException {
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (cachedObject == null) {
            throw new NullPointerException("cachedObject");
        }
        if (system && attributes == null) {
            throw new NullPointerException("system attributes");
        }
        if (storage == null) {
            throw new CacheException(new NullPointerException("storage"));
        }
        Object hardRef = storage.get(key);
        if (hardRef != null) {
            if (system) {
                updateKey(key, null, cachedObject, null, false, attributes, (StorageValue) hardRef);
            } else {
                updateKey(key, "_Default", cachedObject, attributes, true, null, (StorageValue) hardRef);
            }
        } else {
            if (system) {
                putNewKey(key, null, cachedObject, null, attributes);
            } else {
                putNewKey(key, "_Default", cachedObject, attributes, null);
            }
        }
        return new int[]{1, 1, 0};
    }

    /**
     * No object is passed, so an existing key keeps its object. A new key gets an entry whose
     * object is null, which exists(key) reports as absent until an object is put.
     */
    public int[] putAttributes(String key, Map attributes) throws CacheException {
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (storage == null) {
            throw new CacheException(new NullPointerException("storage"));
        }
        Object hardRef = storage.get(key);
        if (hardRef != null) {
            updateKey(key, "_Default", null, attributes, true, null, (StorageValue) hardRef);
        } else {
            putNewKey(key, "_Default", null, attributes, null);
        }
        return new int[]{1, 1, 0};
    }

    /**
     * A null sysAttributes is replaced by {group=_Default}, so an existing key moves to
     * "_Default". For a new key, passing the group name instead lets putNewKey build the same map.
     * User attributes and the object are left as they were.
     */
    public int[] putSystemAttributes(String key, Map sysAttributes) throws CacheException {
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (storage == null) {
            throw new CacheException(new NullPointerException("storage"));
        }
        Object hardRef = storage.get(key);
        if (hardRef != null) {
            if (sysAttributes == null) {
                sysAttributes = new HashMap();
                sysAttributes.put(GROUP_NAME_ATTRIBUTE, "_Default");
            }
            updateKey(key, null, null, null, false, sysAttributes, (StorageValue) hardRef);
        } else {
            putNewKey(key, sysAttributes == null ? "_Default" : null, null, null, sysAttributes);
        }
        return new int[]{1, 1, 0};
    }

    /**
     * Same as putSystemAttributes, except that user attributes are replaced outright
     * (overwriteAtts true), so null attributes clears them on an existing key.
     */
    public int[] putAttributes(String key, Map attributes, Map sysAttributes) throws CacheException {
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (storage == null) {
            throw new CacheException(new NullPointerException("storage"));
        }
        Object hardRef = storage.get(key);
        if (hardRef != null) {
            if (sysAttributes == null) {
                sysAttributes = new HashMap();
                sysAttributes.put(GROUP_NAME_ATTRIBUTE, "_Default");
            }
            updateKey(key, null, null, attributes, true, sysAttributes, (StorageValue) hardRef);
        } else {
            putNewKey(key, sysAttributes == null ? "_Default" : null, null, attributes, sysAttributes);
        }
        return new int[]{1, 1, 0};
    }

    /**
     * Resolves the group from the explicit name and/or the "group" system attribute. For example,
     * group null with {group=g} gives "g", while group "_Default" with {group=g} throws
     * IllegalArgumentException. The key then joins that group's set.
     */
    private synchronized void putNewKey(String key, String group, Object cachedObject, Map attributes, Map sysAttributes) throws CacheException {

        // remove the key from the current group it belongs to (if any)
        Set groupsKeys = (Set) keyToKeySet_map.get(key);
        // Drops any membership left for this key, so the key ends up in exactly one group set.
        if (groupsKeys != null) {
            groupsKeys.remove(key);
            keyToKeySet_map.remove(key);
        }

        // create new StorageValue object for this key
        StorageValue val = new StorageValue();
        val.cachedObject = cachedObject;
        if (attributes != null) {
            // The maps are copied, so later changes by the caller to its own maps do not reach the
            // stored entry.
            val.attributes = new HashMap(attributes);
        }
        if (sysAttributes != null) {
            val.sysAttributes = new HashMap(sysAttributes);
            String groupAttr = (String) sysAttributes.get(GROUP_NAME_ATTRIBUTE);
            // given sysAttributes must always carry a group
            if (groupAttr == null) {
                throw new IllegalArgumentException("No group attribute specified in system attributes");
            }
            // if no group name specified, we take the one from the sysAttributes
            if (group == null) {
                group = groupAttr;
            } else if (!group.equals(groupAttr)) {
                throw new IllegalArgumentException("Group system attribute does not match group");
            }
        } else {
            // Without system attributes a map carrying only the group is made, so every stored
            // value has a non-null sysAttributes with a group, which updateKey requires.
            val.sysAttributes = new HashMap();
            val.sysAttributes.put(GROUP_NAME_ATTRIBUTE, group);
        }

        // find the group for the storage
        Set groupInfo = (Set) groupToKeySet_map.get(group);
        // The group must be "_Default" or have been added with insertGroup. The check runs before
        // storage.put, so nothing is stored for an unknown group.
        if (groupInfo == null) {
            throw new GroupNotExistsException("vmc_cache_0015", region, group);
        }

        // store the new StorageValue object for the new key and correct the key info map
        storage.put(key, val);
        groupInfo.add(key);
        keyToKeySet_map.put(key, groupInfo);
    }


    /**
     * Updates an existing key in the Storage.
     *
     * @param group         the group the key should be in (may be null to take it from the system attributes)
     * @param overwriteAtts if true then the old attributes will be replaced by the new ones
     */
    private synchronized void updateKey(String key, String group, Object cachedObject, Map attributes, boolean overwriteAtts, Map sysAttributes, StorageValue oldVal) throws CacheException {

        // Callers pass the value they just read from storage and only call this when it is
        // non-null.
        if (oldVal == null) {
            throw new IllegalStateException("value of key " + key + " is null!");
        }

        if (oldVal.sysAttributes == null) {
            throw new IllegalStateException("sysAttributes of key " + key + " = null!");
        }
        // The current group is read before any new system attributes replace the map, so it can be
        // compared with the target group.
        String oldGroup = (String) oldVal.sysAttributes.get(GROUP_NAME_ATTRIBUTE);

        // if sysAttributes are given, the group is read from them
        if (sysAttributes != null) {
            // Every caller in this class supplies either an explicit group or system attributes,
            // so group is resolved to a non-null name by the end of this block.
            String groupAttr = (String) sysAttributes.get(GROUP_NAME_ATTRIBUTE);
            // given sysAttributes must always carry a group
            if (groupAttr == null) {
                throw new IllegalArgumentException("No group attribute specified in system attributes");
            }
            // if no group name specified, we take the one from the sysAttributes
            if (group == null) {
                group = groupAttr;
            } else if (!group.equals(groupAttr)) {
                throw new IllegalArgumentException("Group system attribute does not match group");
            }
        }

        // if the group changed - we have to relocate it in the group-to-key map
        if (!oldGroup.equals(group)) {
            // find the old group for the storage
            Set groupInfo = (Set) groupToKeySet_map.get(oldGroup);
            // remove the old group occupancy
            groupInfo.remove(key);
            // update the key-to-group_set map with it's new group
            groupInfo = (Set) groupToKeySet_map.get(group);
            // Moving a key to a group that was never inserted, for example from "_Default" to "g",
            // ends in GroupNotExistsException.
            if (groupInfo == null) {
                throw new GroupNotExistsException("vmc_cache_0015", region, group);
            }
            groupInfo.add(key);
            keyToKeySet_map.put(key, groupInfo);
            // if the sys attribute was not set, we correct it now
            if (sysAttributes == null) {
                // When the group came from an explicit name, the stored attribute is updated to
                // match the new set. When system attributes were given, they replace the whole map
                // below instead.
                oldVal.sysAttributes.put(GROUP_NAME_ATTRIBUTE, group);
            }
        }

        // update the storage value attributes and sys attributes
        if ((attributes != null) || overwriteAtts) {
            // Attributes are replaced when given. When none are given but overwriteAtts is true
            // they are cleared to null, and when neither holds they are kept; putSystemAttributes,
            // for example, keeps them.
            oldVal.attributes = attributes == null ? null : new HashMap(attributes);
        }
        if (sysAttributes != null) {
            // The new map replaces the old one entirely, so old system attributes missing from it
            // are dropped.
            oldVal.sysAttributes = new HashMap(sysAttributes);
        }

        // update the cached object
        if (cachedObject != null) {
            // A null object means an attributes-only update, so the current object, or its null
            // after invalidation, stays.
            oldVal.cachedObject = cachedObject;
        }
    }

    /**
     * True only when an entry exists and its object is non-null, so invalidated entries and
     * attributes-only entries count as absent.
     */
    public synchronized boolean exists(String key) {
        if (key == null) {
            throw new NullPointerException("key");
        }

        if (storage == null) {
            return false;
        }
        StorageValue val = (StorageValue) storage.get(key);

        if (val == null) {
            return false;
        }
        return (val.cachedObject != null);
    }

    /**
     * The key must hold an object and must also sit in the named group's set.
     */
    public synchronized boolean exists(String group, String key) {
        if (group == null) {
            throw new NullPointerException("group");
        }
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (!exists(key)) {
            return false;
        }

        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            return false;
        }
        if (!groupInfo.contains(key)) {
            return false;
        }

        return true;
    }

    /**
     * This looks at the map itself, so invalidated entries still make it non-empty, unlike exists.
     */
    public synchronized boolean isEmpty() {
        if (storage == null) {
            return true;
        }
        return storage.isEmpty();
    }

    /**
     * Stale keys are pruned first, so a group whose keys have all left storage reports empty. A
     * group that is not registered is empty as well.
     */
    public synchronized boolean isEmpty(String group) {
        if (group == null) {
            throw new NullPointerException("group");
        }
        Set groupInfo = (Set) groupToKeySet_map.get(group);
        boolean empty = true;
        if (groupInfo != null) {
            updateGroup(groupInfo);
            empty = groupInfo.isEmpty();
        }
        return empty;
    }

    /**
     * Returns the stored object reference, or null when the plugin is not started, the key is
     * missing, or the entry was invalidated.
     */
    public synchronized Object get(String key, boolean copy) {
        if (key == null) {
            throw new NullPointerException("key");
        }

        if (storage == null) {
            return null;
        }
        Object entry = storage.get(key);

        if (entry == null) {
            return null;
        }
        return ((StorageValue) entry).cachedObject;
    }

    /**
     * Returns null unless the key holds an object and is a member of the named group.
     */
    public synchronized Object get(String group, String key, boolean copy) {
        if (group == null) {
            throw new NullPointerException("group");
        }
        if (key == null) {
            throw new NullPointerException("key");
        }

        //this method may return null object on the following reasons:
        Object result = get(key, copy);

        if (result != null) {
            //1. key in group
            Set groupInfo = (Set) groupToKeySet_map.get(group);
            if (groupInfo == null) {
                return null;
            }
            if (!groupInfo.contains(key)) {
                return null;
            }
        } else {
            //2. key not exists - remove possible redundants from keyToKeySet_map
            Set groupInfo = (Set) keyToKeySet_map.get(key);
            if (groupInfo != null && !storage.containsKey(key)) {
                groupInfo.remove(key);
            }
        }

        //3. result is null but the key in group
        //4. key exists . result is not null , key in group
        return result;
    }

    /**
     * Returns the user attribute map, which is null if none were stored. With copy set it returns
     * a new instance of the same map class filled with the same entries.
     */
    public synchronized Map getAttributes(String key, boolean copy) {
        if (key == null) {
            throw new NullPointerException("key");
        }

        if (storage == null) {
            return null;
        }
        StorageValue value = (StorageValue) storage.get(key);
        if (value == null) {
            return null;
        }

        Map resultMap = value.attributes;

        if (resultMap != null && copy) {
            try {
                // This needs a public no-arg constructor. If reflection fails, the failure is
                // traced and the stored map itself is returned.
                Map resultCopy = (Map) resultMap.getClass().newInstance();
                resultCopy.putAll(resultMap);
                resultMap = resultCopy;
            } catch (Exception e) {
                location.traceThrowableT(100, "Copying the map fail.", e);
            }
        }
        return resultMap;

    }

    /**
     * Attributes are returned only for a key that is in the named group's set, whether or not its
     * object is currently present.
     */
    public synchronized Map getAttributes(String group, String key, boolean copy) {
        if (group == null) {
            throw new NullPointerException("group");
        }
        if (key == null) {
            throw new NullPointerException("key");
        }
        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            return null;
        }
        if (!groupInfo.contains(key)) {
            return null;
        }
        return getAttributes(key, copy);
    }

    /**
     * Same copy rules as getAttributes, applied to the system attribute map, which is always
     * present for stored keys.
     */
    public synchronized Map getSystemAttributes(String key, boolean copy) {
        if (key == null) {
            throw new NullPointerException("key");
        }

        if (storage == null) {
            return null;
        }
        Object entryOb = storage.get(key);

        if (entryOb == null) {
            return null;
        }
        Map resultMap = ((StorageValue) entryOb).sysAttributes;

        if (resultMap != null && copy) {
            try {
                Map resultCopy = (Map) resultMap.getClass().newInstance();
                resultCopy.putAll(resultMap);
                resultMap = resultCopy;
            } catch (Exception e) {
                location.traceThrowableT(100, "Copying the map fail.", e);
            }
        }
        return resultMap;
    }

    public int evict(String key) {
        if (key == null) {
            throw new NullPointerException("key");
        }
        // Eviction is the same as removal: the entry and its group membership go away.
        return remove(key);
    }

    /**
     * Rejects null and returns null for any other object; recreateTransported returns its argument
     * unchanged.
     */
    public Object transport(Object cachedObject) /*not need synch */ {
        if (cachedObject == null) {
            throw new NullPointerException("cachedObject");
        }
        return null;
    }

    public Object recreateTransported(Object transportable) {
        if (transportable == null) {
            throw new NullPointerException("transportable");
        }
        return transportable;
    }

    public int getSize(String key) /* not synch */ {
        // 1 when the key holds an object, otherwise -1. A null key reaches exists, which throws
        // NullPointerException.
        if (exists(key)) {
            return 1;
        } else {
            return -1;
        }
    }

    public int getAttributesSize(String key) /* not synch */ {
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (exists(key)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Nulls every cached object but keeps entries, attributes and group membership, so size still
     * counts them, exists returns false, and a later put takes the updateKey path.
     */
    public synchronized int invalidate() {
        if (storage != null) {
            Iterator theVals = storage.values().iterator();
            Object val = null;
            StorageValue entry = null;
            while (theVals.hasNext()) {
                val = theVals.next();
                if (val != null) {
                    entry = (StorageValue) val;
                    entry.cachedObject = null;
                }
            }
        }

        return 0;
    }

    /**
     * Only the object is cleared; a missing key or a plugin that is not started is ignored.
     */
    public synchronized int invalidate(String key) {
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (storage != null) {
            Object entryOb = storage.get(key);
            if (entryOb != null) {
                StorageValue entry = (StorageValue) entryOb;
                entry.cachedObject = null;
            }
        }

        return 0;
    }

    /**
     * Keys left in the group set but gone from storage return null from storage.get and are
     * skipped. No pruning happens here.
     */
    public synchronized int invalidateGroup(String group) {
        if (group == null) {
            throw new NullPointerException("group");
        }
        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            return 0;
        }

        Iterator theKeys = groupInfo.iterator();
        Object key = null;
        Object entryOb = null;
        StorageValue entry = null;
        while (theKeys.hasNext()) {
            key = theKeys.next();
            entryOb = storage.get(key);
            if (entryOb != null) {
                entry = (StorageValue) entryOb;
                entry.cachedObject = null;
            }
        }
        return 0;
    }

    /**
     * Clears the object only when the key is a member of the named group.
     */
    public synchronized int invalidate(String group, String key) {
        if (group == null) {
            throw new NullPointerException("group");
        }
        if (key == null) {
            throw new NullPointerException("key");
        }
        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            return 0;
        }
        if (!groupInfo.contains(key)) {
            return 0;
        }
        Object entryOb = storage.get(key);
        if (entryOb != null) {
            StorageValue entry = (StorageValue) entryOb;
            entry.cachedObject = null;
        }
        return 0;
    }

    public void flush()  throws CacheException {
    }

    /**
     * Returns a snapshot copy that includes invalidated keys, and throws when the plugin is not
     * started.
     */
    public synchronized Set keySet() {
        if (storage == null) {
            throw new IllegalStateException("Not initialized!");
        }

        return Collections.unmodifiableSet(new HashSet(storage.keySet()));
    }

    /**
     * Prunes stale keys and then returns a snapshot, so later changes to the group do not show in
     * the result.
     */
    public synchronized Set keySet(String group) {
        if (group == null) {
            throw new NullPointerException("group");
        }

        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            return Collections.unmodifiableSet(new HashSet());
        }
        updateGroup(groupInfo);
        return Collections.unmodifiableSet(new HashSet(groupInfo));
    }

    /**
     * Copying the live view into a HashSet fixes each entry's value at call time. Invalidated keys
     * yield entries with null values, and distinct keys keep the entries distinct.
     */
    public synchronized Set entrySet() {
        if (wrappingEntrySet == null) {
            wrappingEntrySet = new WrappingEntrySet(storage.keySet());
        }

        return Collections.unmodifiableSet(new HashSet(wrappingEntrySet));
    }

    public synchronized Set entrySet(String group) {
        if (group == null) {
            throw new NullPointerException("group");
        }

        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            return Collections.unmodifiableSet(new HashSet());
        }
        updateGroup(groupInfo);
        return Collections.unmodifiableSet(new HashSet(new WrappingEntrySet(groupInfo)));
    }

    /**
     * Copying into an ArrayList keeps duplicates and one null for each invalidated entry, in the
     * order of the backing map's keys.
     */
    public synchronized Collection values() {
        if (wrappingValues == null) {
            wrappingValues = new WrappingValues(storage.keySet());
        }

        return Collections.unmodifiableCollection(new ArrayList(wrappingValues));
    }

    public synchronized Collection values(String group) {
        if (group == null) {
            throw new NullPointerException("group");
        }

        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            // An unknown group yields a new empty ArrayList rather than an unmodifiable wrapper.
            return new ArrayList();
        }
        updateGroup(groupInfo);
        return Collections.unmodifiableCollection(new ArrayList(new WrappingValues(groupInfo)));
    }

    /**
     * Empties storage and every group set but keeps all group names, so later puts to inserted
     * groups still work.
     */
    public synchronized int remove() {
        if (storage != null) {
            storage.clear();
        }

        Iterator groupInfos = groupToKeySet_map.values().iterator();
        Set groupInfo = null;
        while (groupInfos.hasNext()) {
            groupInfo = (Set) groupInfos.next();
            groupInfo.clear();
        }
        keyToKeySet_map.clear();
        return 0;
    }

    /**
     * Removes the entry and uses the reverse map to take the key out of its group, then drops the
     * reverse mapping.
     */
    public synchronized int remove(String key) {
        if (key == null) {
            throw new NullPointerException("key");
        }
        storage.remove(key);

        Set groupInfo = (Set) keyToKeySet_map.get(key);
        if (groupInfo != null) {
            groupInfo.remove(key);
            keyToKeySet_map.remove(key);
        }

        return 0;
    }

    /**
     * Nothing happens unless the key belongs to the named group; a key in another group is left
     * intact.
     */
    public synchronized int remove(String group, String key) {
        if (group == null) {
            throw new NullPointerException("group");
        }
        if (key == null) {
            throw new NullPointerException("key");
        }
        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            return 0;
        }
        if (groupInfo.contains(key)) {
            storage.remove(key);
            groupInfo.remove(key);
            keyToKeySet_map.remove(key);
        }

        return 0;
    }

    public int removeGroup(String group) {
        return removeGroup(group, false);
    }

    /**
     * Removes every key of the group from storage and from the reverse map. With delete the group
     * name is dropped, so later puts naming it throw GroupNotExistsException; otherwise the group
     * stays registered and empty.
     */
    public synchronized int removeGroup(String group, boolean delete) {
        if (group == null) {
            throw new NullPointerException("group");
        }
        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            return 0;
        }
        Iterator keys = groupInfo.iterator();
        String key;
        while (keys.hasNext()) {
            key = (String) keys.next();
            storage.remove(key);
            keyToKeySet_map.remove(key);
        }
        if (delete == true) {
            groupToKeySet_map.remove(group);
        } else {
            groupInfo.clear();
        }
        return 0;
    }

    /**
     * Counts all entries, including invalidated ones whose object is null.
     */
    public synchronized int size() {
        if (storage == null) {
            return 0;
        } else {
            return storage.size();
        }
    }

    /**
     * Only registered groups count; an unknown name gives 0.
     */
    public synchronized int size(String group) {
        if (group == null) {
            throw new NullPointerException("group");
        }

        Set groupInfo = (Set) groupToKeySet_map.get(group);
        if (groupInfo == null) {
            return 0;
        }

        // delete all keys from the set which do not exist in the storage.
        updateGroup(groupInfo);
        return groupInfo.size();
    }

    /**
     * Adding an existing group leaves its current set and keys untouched.
     */
    public synchronized int insertGroup(String group) {
        if (group == null) {
            throw new NullPointerException("group");
        }
        if (groupToKeySet_map.containsKey(group)) {
            return 0;
        }
        groupToKeySet_map.put(group, new HashSet());
        return 0;
    }

    /**
     * "_Default" is dropped from the copy, so callers see only groups added through insertGroup.
     */
    public synchronized Set getGroupSet() {
        HashSet result = new HashSet(groupToKeySet_map.keySet());

        // the internal default group is hidden
        result.remove("_Default");
        return Collections.unmodifiableSet(new HashSet(result));
    }

    /**
     * Unlike getGroupSet, this reports "_Default" as existing.
     */
    public synchronized boolean existsGroup(String group) {
        return groupToKeySet_map.containsKey(group);
    }

    public byte getScope() {
        // The data lives only in this instance's maps, so the scope is local.
        return RegionScope.SCOPE_LOCAL.toByte();
    }

    public int getAdminSize() {
        return 0;
    }

    // not synch!
    // should be called only from a synch method!
    private void updateGroup(Set groupInfo) {
        // delete all keys from the set which do not exist in the storage.
        Iterator keys = groupInfo.iterator();
        // The iterator's own remove is used, which avoids ConcurrentModificationException. For
        // example, with set {a,b} and only a in storage, b leaves both the set and the reverse
        // map, and size(group) then returns 1.
        String key = null;
        while (keys.hasNext()) {
            key = (String) keys.next();
            if (!storage.containsKey(key)) {
                keys.remove();
                keyToKeySet_map.remove(key);
            }
        }
    }

    /**
     * Read-only key/value pair handed out by entrySet; setValue always throws.
     */
    public static class Entry implements Map.Entry {

        private Object key;
        private Object val;

        public Entry(Object key, Object value) {
            this.key = key;
            val = value;
        }

        public Object getKey() {
            return key;
        }

        public Object getValue() {
            return val;
        }

        public Object setValue(Object value) {
            throw new UnsupportedOperationException();
        }

        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o == this) {
                return true;
            }
            // Equality requires exactly this class, so an Entry never equals another Map.Entry
            // implementation even with the same key and value.
            if (o.getClass().equals(this.getClass()) == false) {
                return false;
            }

            Entry otherEntry = (Entry) o;
            return ((key == null && otherEntry.key == null) || (key != null && key.equals(otherEntry.key)))
                    &&
                    ((val == null && otherEntry.val == null) || (val != null && val.equals(otherEntry.val)));
        }

        public int hashCode() {
            // XOR of the key and value hashes with null as 0, the same formula the Map.Entry
            // contract gives.
            return (key == null ? 0 : key.hashCode()) ^ (val == null ? 0 : val.hashCode());
        }

        public String toString() {
            return key + "=" + val;
        }
    }

    /**
     * Per-key record. cachedObject is null after invalidation or for attributes-only entries, and
     * once stored through putNewKey, sysAttributes always holds the group name.
     */
    private class StorageValue {

        Object cachedObject;
        Map attributes;
        Map sysAttributes;

    }

    /**
     * Live view that maps each key of the given set, either the storage key set or a group set, to
     * its current cached object.
     */
    private class WrappingValues extends AbstractCollection {

        private Set keySet;

        public WrappingValues(Set keySet) {
            this.keySet = keySet;
        }

        public int size() {
            // No count is kept, so size walks the iterator; each call is linear in the number of
            // keys.
            int size = 0;
            Iterator it = iterator();
            for (; it.hasNext(); ++size) {
                it.next();
            }
            return size;
        }

        public Iterator iterator() {
            return new Iterator() {

                Iterator internalIterator = keySet.iterator();

                public void remove() {
                    throw new UnsupportedOperationException();
                }

                public boolean hasNext() {
                    return internalIterator.hasNext();
                }

                public Object next() {
                    Object key = internalIterator.next();
                    StorageValue storageVal = (StorageValue) storage.get(key);
                    // A key that has no stored value, or whose object was invalidated, shows up as
                    // null.
                    return storageVal == null ? null : storageVal.cachedObject;
                }
            };

        }

        public void clear() {
            throw new UnsupportedOperationException();
        }

        public boolean add(Object o) {
            throw new UnsupportedOperationException();
        }
    }


    /**
     * Live view that pairs each key of the given set with its current cached object as an Entry.
     */
    private class WrappingEntrySet extends AbstractSet {

        private Set keySet;

        public WrappingEntrySet(Set keySet) {
            this.keySet = keySet;
        }

        public int size() {
            int size = 0;
            Iterator it = iterator();
            for (; it.hasNext(); ++size) {
                it.next();
            }
            return size;
        }

        public Iterator iterator() {
            return new Iterator() {

                Iterator internalIterator = keySet.iterator();

                public void remove() {
                    throw new UnsupportedOperationException();
                }

                public boolean hasNext() {
                    return internalIterator.hasNext();
                }

                public Object next() {
                    Object key = internalIterator.next();
                    StorageValue storageVal = (StorageValue) storage.get(key);
                    // A missing or invalidated entry gives an Entry whose value is null, so every
                    // key still appears.
                    Object val = storageVal == null ? null : storageVal.cachedObject;
                    return new Entry(key, val);
                }
            };

        }

        public void clear() {
            throw new UnsupportedOperationException();
        }

        public boolean add(Object o) {
            throw new UnsupportedOperationException();
        }
    }

}
