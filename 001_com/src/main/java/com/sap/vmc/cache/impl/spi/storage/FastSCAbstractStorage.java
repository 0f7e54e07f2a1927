/*
 * Keeps cache entries in shared-memory sharing domains and tracks which group each key belongs to,
 * while subclasses do the physical reads and writes through the abstract underscore methods.
 * start() derives a region domain from the configured domain property and the region name, then
 * opens data, metadata and group subdomains. The group subdomain holds a registry of group names,
 * and each group gets its own key set in a further subdomain, which initGroupSet creates lazily
 * and caches. Every write passes through insert, which checks that the group is registered, stores
 * the data through a subclass hook, and moves the key between group key sets when its group
 * changes. Sizes, emptiness, removal, invalidation and the collection views walk the group
 * registry and then each group's key set. setPluginContext and init must run before start, because
 * start reads the region and domain that they set.
 */
package com.sap.vmc.cache.impl.spi.storage;

import com.sap.vmc.cache.core.RegionScope;
import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.GroupNotExistsException;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.impl.util.SharedKeyHashSet;
import com.sap.vmc.cache.impl.util.SharedKeySet;
import com.sap.vmc.cache.spi.PluginContext;
import com.sap.vmc.cache.spi.storage.StoragePlugin;
import com.sap.vmc.core.sharing.OutOfSharedMemoryError;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.Location;
import com.sap.vmc.util.collection.SoftDataHashMap;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

/***
 * Storage engine based on Shared Classes. Groups which are mapped to domains are not
 * suppored, all keys are put in the same domain
 *
 * Subclasses must provide physical management of shared classes
 */

abstract public class FastSCAbstractStorage implements StoragePlugin
    , Serializable{

	/**
	 * Message patterns for put failures: {0} is the region, {1} the key, and the later indexes are
	 * the stored object or the attribute maps.
	 */
	public static final String DEFAULT_ERROR = "Cannot put the specified pair (key={1}, cachedObject={2}) into cache region {0}";
	public static final String DEFAULT_ERROR_ATTRIBUTES = "Cannot put the specified attributes (key={1}, user-defined attributes={2}, system attributes={3}) into cache region {0}.";

	private static final Location loc = Location.getLocation(FastSCAbstractStorage.class);

 	/**
 	 * Names of the subdomains that start opens under the region domain; the group subdomain also
 	 * hosts the per-group subdomains built by initGroupSet.
 	 */
 	private final static String STORAGE_DATA_SUFFIX = "Data";
 	private final static String STORAGE_METADATA_SUFFIX = "MetaData";
 	private final static String STORAGE_GROUP_SUFFIX = "Group";
 	/**
 	 * The first name is the shared set that registers all group names; the second is the set name
 	 * reused inside each group's own domain for that group's keys.
 	 */
 	private final static String ALL_GROUPS_SC_NAME = "Groups";
 	private final static String GROUPS_SC_NAME = "GroupSet";
 	/**
 	 * Modes for IteratorImpl, selecting whether next returns keys, values or Map.Entry pairs.
 	 */
 	private static final int KEYS = 0;
	private static final int VALUES = 1;
	private static final int ENTRIES = 2;

 	/**
 	 * Registry of group names; every walk over the whole storage iterates it, and insert rejects
 	 * any group that is absent from it.
 	 */
 	private transient SharedKeySet groupSet;
	/**
	 * Maps group names to their key sets so that initGroupSet builds each one once; shutdown and
	 * removeGroup with delete drop entries here as well.
	 */
	private transient SoftDataHashMap groups;
	/**
	 * These domains are transient, so they are null after deserialization until start runs again.
	 */
	private transient SharingDomain storageDomain;
	private transient SharingDomain groupDomain;


	/**
	 * regDomain comes from the required "domain" property and prefixes the region domain name
	 * built in start.
	 */
	protected String appContext;
	protected String regDomain;
	/**
	 * Set up by start for subclasses; this class itself never reads or writes through them.
	 */
	protected transient SharingDomain dataDomain;
	protected transient SharingDomain metaDomain;
	protected String globalName;
	protected String region;

    /**
     * Stores the region name that start turns into a domain path, so this must be called before
     * start.
     */
    public void setPluginContext(PluginContext context){
		region = context.getRegionName();
		if (loc.beDebug()){
			loc.debugT("The plugin \"{0}\" has been associated with region \"{1}\".", Args.set(getClass().getName(), region));
		}
	}

    /**
     * Requires the "domain" property, which start uses as the domain prefix; a missing value is
     * logged and raised as a PluginException.
     */
    public void init(String globalName, Properties props)
         throws PluginException{
		this.globalName = globalName;

		regDomain = props.getProperty("domain");
		appContext = props.getProperty("appContext");
		if (regDomain == null){
			loc.errorT("The \"{0}\" plugin cannot be initialized because the domain property is not set.", Args.set(globalName));

			throw new PluginException("vmc_cache_0043", appContext, globalName);
		}
		if (loc.beDebug()){
			loc.debugT("The plugin \"{0}\" has been initialized ( global name = \"{1}\", properties = \"{2}\".)",
				Args.set(getClass().getName(), globalName, props));
		}
	}

    public void start(){
		// Trims one trailing slash and adds a separator only when needed: with domain "app", the
		// regions "r", "/r" and "r/" all resolve to "app/r".
		String internalRegion = region;
		if (region.endsWith("/")){
			internalRegion = region.substring(0, region.length() - 1);
		}
		String regDomainStr = (internalRegion.startsWith("/"))?
									regDomain +  internalRegion :
									regDomain + "/" + internalRegion;

		storageDomain = SharingDomain.getSharingDomainByFullName(regDomainStr);
		dataDomain = storageDomain.getSharingDomain(STORAGE_DATA_SUFFIX);
		metaDomain = storageDomain.getSharingDomain(STORAGE_METADATA_SUFFIX);

		groupDomain = storageDomain.getSharingDomain(STORAGE_GROUP_SUFFIX);

		// Requires groupDomain to be set first; each start also begins with a fresh, empty group
		// cache.
		groupSet = new SharedKeyHashSet(groupDomain, ALL_GROUPS_SC_NAME);
		groups =  new SoftDataHashMap();

      if (loc.beDebug()){
			loc.debugT("The plugin \"{0}\" for cache region <{0}> has been started with the following settings: storageDomain=<{1}> and  groupDomain=<{2}>", Args.set(getClass().getName(), region, storageDomain, groupDomain));
		}
	}


    /**
     * Only logs; the shared data stays in place until shutdown deletes it.
     */
    public void stop(){
		if (loc.beDebug()){
			loc.debugT("The plugin \"{0}\" for cache region <{0}> has been stopped.", Args.set(getClass().getName(), region) );
		}
	}

    /**
     * Adds each group's key-set size to the number of registered groups, so group entries count
     * alongside keys: two groups whose key sets report 3 and 4 give 3 + 4 + 2 = 9.
     */
    public int getAdminSize(){
        Iterator it;
        SharedKeySet groupKeySet;
        int size = 0;
        it = groupSet.iterator();
        groupKeySet = null;
        while (it.hasNext()){
	        groupKeySet = initGroupSet((String) it.next());
	        size += groupKeySet.size();
        }
        size += groupSet.size();
        return size;
     }

    /**
     * True when no registered group has keys, and also when no group is registered; the loop stops
     * at the first non-empty group.
     */
    public boolean isEmpty(){
		Iterator        it = groupSet.iterator();
		boolean retValue = true;
		while (it.hasNext()){
			if (!isEmpty( (String) it.next() )){
				retValue = false;
				break;
			}
		}
		return retValue;
	}


    /**
     * Unregistered groups count as empty.
     */
    public boolean isEmpty(String group){
		SharedKeySet groupKeySet = initGroupSet(group);
		return groupKeySet == null ? true : groupKeySet.isEmpty();
	}


    /**
     * A getSize result of -1 is taken to mean the key is absent.
     */
    public boolean exists(String key)
    {
		return getSize(key) != -1;
	}


    /**
     * The key must exist in storage and, outside the default group, appear in that group's key
     * set; an unregistered group yields false.
     */
    public boolean exists(String group, String key){
		if (! exists(key)) {
			return false;
		}
		if (group == "_Default"){
            return true;
        }

		SharedKeySet groupKeySet = initGroupSet(group);
		return (groupKeySet == null) ? false : groupKeySet.contains(key);
	}

    /**
     * For a group other than the default one, membership is checked first and null is returned on
     * a miss; the read itself goes through the key-only get.
     */
    public Object get(String group, String key, boolean copy) {
		if ( (group != "_Default") && (!exists(group, key)) ) {
			return null;
		}
		return get(key, copy);
	}

    /**
     * Works like the grouped get, but existence is judged by existsKey, which checks the attribute
     * size rather than getSize.
     */
    public Map getAttributes(String group, String key, boolean copy) {
		if ((group != "_Default") && (!existsKey(group, key))) {
			return null;
		}
		return getAttributes(key, copy);
	}


    /**
     * Default-group put without user attributes: because system is true, insert receives this map
     * as the system attributes with insertAttr false, and so calls the _put variant that takes a
     * boolean.
     */
    public int[] put(String key, Object cachedObject) throws CacheException
	{
		Map sysAttr = new HashMap();
		sysAttr.put("group", "_Default");
		return put(key,cachedObject,sysAttr,true);
	}

    /**
     * With system true, the map must already name a group and is stored as the system attributes;
     * with false, it becomes the user attributes, the group defaults to "_Default", and insert
     * uses the _put variant that takes both maps.
     */
    public int[] put(String key, Object cachedObject, Map attributes, boolean system)
			throws CacheException {
		Map uAttributes = null;
		Map sysAttributes = attributes;
		boolean insertAttr = false;
		if (system) {
			if (attributes.get("group") == null){
				throw new IllegalArgumentException("No group attribute specified in system attributes");
			}
		} else {
			sysAttributes = new HashMap();
			sysAttributes.put("group", "_Default");
			insertAttr = true;
			uAttributes = attributes;
		}
		return insert(key, cachedObject, uAttributes, sysAttributes, insertAttr);
	}

    /**
     * Both maps are given: the system map must name a group, and the value is written together
     * with both attribute maps.
     */
    public int[] put(String key, Object cachedObject, Map attributes, Map sysAttributes) throws CacheException{
		String group = (String) sysAttributes.get("group");
		if (group == null){
			throw new IllegalArgumentException("No group attribute specified in system attributes");
		}
		return insert(key, cachedObject, attributes, sysAttributes, true);
	}

    /**
     * Attribute-only write: passing a null value makes insert choose _putAttributes.
     */
    public int[] putAttributes(String key, Map attributes, Map sysAttributes) throws CacheException
	{
		String group = (String) sysAttributes.get("group");
		if (group == null){
			throw new IllegalArgumentException("No group attribute specified in system attributes");
		}
		return insert(key, null, attributes, sysAttributes, true);
	}

    /**
     * Writes user attributes only, placed in the default group.
     */
    public int[] putAttributes(String key, Map attributes) throws CacheException{
		Map sysAttributes = new HashMap();
		sysAttributes.put("group", "_Default");
		return putAttributes(key, attributes, sysAttributes);
	}

    /**
     * Any group, the default one included, must be registered here before an insert names it,
     * because insert checks the registry; returns the count from the shared set's add.
     */
    public int insertGroup(String group){
		return groupSet.add(group);
	}

    /**
     * Empties every group but keeps the groups registered; returns the summed results of the
     * per-key removals.
     */
    public int remove() {
        Iterator it = groupSet.iterator();
        int incr = 0;
        while (it.hasNext()) {
            incr += removeGroup((String) it.next());
        }
        return incr;
    }

    /**
     * Removes each key of a registered group through remove(group, key) and keeps the group
     * itself; an unknown group returns 0.
     */
    public int removeGroup(String group)  {
		if (! existsGroup(group)) {
			return 0;
		}
		SharedKeySet groupKeySet = initGroupSet(group);
		Iterator it;
        int incr = 0;
		if (groupKeySet != null) {
			it = groupKeySet.iterator();
			while (it.hasNext()) {
				incr += remove(group, (String) it.next());
			}
		}
        return incr;
	}

    /**
     * With delete false this only empties the group. With true it also unregisters the group,
     * deletes its shared key set (subtracting that call's result from the total) and drops it from
     * the cache, so a later initGroupSet cannot return the deleted set.
     */
    public int removeGroup(String group, boolean delete) {
		SharedKeySet groupKeySet = initGroupSet(group);
        int incr = 0;
		if (groupKeySet != null) {
			incr = removeGroup(group);
			if (delete) {
				incr += groupSet.remove(group);
				incr -= groupKeySet.delete();
				groups.remove(group);
			}
		}
        return incr;
	}


	// once a key is removed corresponding entry is removed from group, if key was in group
	// and not in other group
	/**
	 * Remove the entry identified by the key.
	 * Update the group keyset
	 */
    public int remove(String key) {
		// The group is read from the key's stored system attributes; a key without them counts as
		// absent and returns 0.
		Map sysAttr = getSystemAttributes(key, false);
		if (sysAttr ==  null)
            return 0;
		String group =(String) sysAttr.get("group");
		return remove(group, key);
	}

    /**
     * Deletes through the subclass first, then drops the key from the group's key set and returns
     * that set's removal count. Running out of shared memory is logged and reported as 0 instead
     * of being thrown.
     */
    public int  remove(String group, String key) {
		try{
			_remove(key);
			return updateGroup(group, key, false);
		}catch(OutOfSharedMemoryError ex){
			 loc.traceThrowableT(500, "Not enough shared space for removing the key \"{1}\"  in cache region \"{0}\".",
			 	Args.set(region, key), ex);
			return 0;
		}
	}

    /**
     * Sums count() over every registered group.
     */
    public int size() {
	int size = 0;
	Iterator it = groupSet.iterator();
	while (it.hasNext()){
	    size += size((String) it.next());
	}
	return size;
    }

    public int size(String group) {
	SharedKeySet groupKeySet = initGroupSet(group);
	return (groupKeySet == null)
		? 0
		: groupKeySet.count();
    }



    /**
     * Eviction is plain removal; transport and recreateTransported return null, and flush does
     * nothing.
     */
    public int evict(String key) {
		return remove(key);
	}

    public Object transport(Object cachedObject) {
		return null;
	}

    public Object recreateTransported(Object transportable){
		return null;
	}

    public void flush()
    {
		return;
	}

    /**
     * Order matters: entries are removed while the key sets still exist, then each group's key set
     * and finally the registry are deleted, and the cache is cleared so that no deleted set is
     * reused.
     */
    public void shutdown() {
    Iterator it;
	remove();
	it = groupSet.iterator();
	while (it.hasNext()){
		SharedKeySet keySet = initGroupSet((String) it.next());
		keySet.delete();
	}
	groupSet.delete();
	groups.clear();
	}


    /**
     * Live view over all groups: iteration uses IteratorImpl in KEYS mode, size and contains
     * delegate to the storage, remove reports whether the key existed before removing it, and
     * clear empties every group.
     */
    public Set keySet()
    {
		Set retValue;
		retValue = new AbstractSet() {
			public Iterator iterator()
			{
				return new IteratorImpl(KEYS);
			}

			public int size()
			{
				return FastSCAbstractStorage.this.size();
			}

			public boolean contains(Object o)
			{
				return FastSCAbstractStorage.this.exists((String)o);
			}

			public boolean remove(Object o)
			{
				boolean retValue = FastSCAbstractStorage.this.exists((String)o);
				FastSCAbstractStorage.this.remove((String) o);
				return retValue;
			}

			public void clear()
			{
				FastSCAbstractStorage.this.remove();
			}
		};
		return retValue;
	}


    /**
     * An unknown group yields a detached empty HashSet; otherwise the view is backed by the
     * group's shared key set, and remove goes through remove(group, key) so the key set stays in
     * step.
     */
    public Set keySet(final String group)
    {
		final SharedKeySet groupKeySet = initGroupSet(group);
		Set retValue = null;
		if (groupKeySet == null) {
			retValue = new HashSet();
		} else {
			retValue = new AbstractSet() {
				public Iterator iterator()
				{
					return groupKeySet.iterator();
				}

				public int size()
				{
					return groupKeySet.count();
				}

				public boolean contains(Object o)
				{
					return groupKeySet.contains((String)o);
				}

				public boolean remove(Object o)
				{
					boolean retValue = contains(o);
					if (retValue) {
						FastSCAbstractStorage.this.remove(group, (String)o);
					}
					return retValue;
				}

				public void clear()
				{
					FastSCAbstractStorage.this.removeGroup(group);
				}
			};
		}
		return retValue;
	}


    /**
     * Value view across all groups. contains scans every group's values with equals, which costs
     * one get per stored key, and a null argument makes containsValue throw.
     */
    public Collection values()
    {
		Collection retValue = new AbstractSet() {
			public Iterator iterator()
			{
				return new IteratorImpl(VALUES);
			}
			public int size()
			{
				return FastSCAbstractStorage.this.size();
			}

			public boolean contains(Object o)
			{
				// Value lookup covers every registered group, like the iterator.
				Iterator it = groupSet.iterator();
				while (it.hasNext()) {
					if (FastSCAbstractStorage.this.containsValue((String) it.next(), o)) {
						return true;
					}
				}
				return false;
			}

			public void clear()
			{
				FastSCAbstractStorage.this.remove();
			}
		};
		return retValue;
	}


    /**
     * Group value view: iteration reads each key's value with a copying get, and an unknown group
     * yields an empty detached set.
     */
    public Collection values(final String group)
    {
		final SharedKeySet groupKeySet = initGroupSet(group);
		Set retValue = null;
		if (groupKeySet == null) {
			retValue = new HashSet();
		} else {
			retValue = new AbstractSet() {
				public Iterator iterator()
				{
					return new IteratorImpl(group, VALUES);
				}

				public int size()
				{
					return groupKeySet.count();
				}

				public boolean contains(Object o)
				{
					return FastSCAbstractStorage.this.containsValue(group, o);
				}

				public void clear()
				{
					FastSCAbstractStorage.this.removeGroup(group);
				}
			};
		}
		return retValue;
	}


    /**
     * Entry view: contains reads the stored value with a copying get and compares it with equals,
     * and remove deletes the key from whichever group its system attributes name.
     */
    public Set entrySet()
    {
		Set retValue = new AbstractSet() {
			public Iterator iterator()
			{
				return new IteratorImpl(ENTRIES);
			}

			public int size()
			{
				return FastSCAbstractStorage.this.size();
			}

			public boolean contains(Object o)
			{
				if (!(o instanceof Map.Entry)) {
					return false;
				}
				Map.Entry entry = (Map.Entry) o;
				Object key = entry.getKey();
				Object value = FastSCAbstractStorage.this.get((String)key, true);
				if (value == null && entry.getValue() == null)
				{
					return true;
				}
				else
				{
					if (value == null)
					{
						return false;
					}
					else
					{
						return value.equals(entry.getValue());
					}
				}
			}

			public boolean remove(Object o)
			{
				if (!contains(o))
				{
					return false;
				}
				else
				{
					Map.Entry entry = (Map.Entry) o;
					String key = (String) entry.getKey();
					FastSCAbstractStorage.this.remove(key);
					return true;
				}
			}

			public void clear()
			{
				FastSCAbstractStorage.this.remove();
			}
		};
		return retValue;
	}


    /**
     * Same entry logic restricted to one group. contains uses the group-checked get, so for a
     * non-default group a key outside the group never matches a non-null value; remove still
     * removes by key alone.
     */
    public Set entrySet(final String group)
    {
		final SharedKeySet groupKeySet = initGroupSet(group);
		Set retValue = null;
		if (groupKeySet == null) {
			retValue = new HashSet();
		} else {
			retValue = new AbstractSet() {
				public Iterator iterator()
				{
					return new IteratorImpl(group, ENTRIES);
				}

				public int size()
				{
					return groupKeySet.count();
				}

				public boolean contains(Object o)
				{
					if (!(o instanceof Map.Entry))
					{
						return false;
					}
					else
					{
						Map.Entry entry = (Map.Entry) o;
						Object key = entry.getKey();
						Object value = FastSCAbstractStorage.this.get(group, (String) key, true);
						if (value == null && entry.getValue() == null)
						{
							return true;
						}
						else
						{
							if (value == null)
							{
								return false;
							}
							else
							{
								return value.equals(entry.getValue());
							}
						}
					}
				}

				public boolean remove(Object o)
				{
					if (!contains(o))
					{
						return false;
					}
					else
					{
						Map.Entry entry = (Map.Entry) o;
						String key = (String) entry.getKey();
						FastSCAbstractStorage.this.remove(key);
						return true;
					}
				}

				public void clear()
				{
					FastSCAbstractStorage.this.removeGroup(group);
				}
			};
		}
		return retValue;
	}


    /**
     * View of the registered groups without "_Default"; size subtracts one for it, so it counts on
     * the default group being registered. remove and clear delete whole groups, including their
     * key sets.
     */
    public Set getGroupSet()
    {
		Set retValue = new AbstractSet() {
			public Iterator iterator()
			{
				return new GroupSetIteratorImpl();
			}

			public int size()
			{
				return FastSCAbstractStorage.this.groupSet.count() - 1;
			}

			public boolean contains(Object o)
			{
				if (o == null)
				{
					throw new NullPointerException("The parameter \"o\" is null");
				}
				else
				{

					if (o.equals("_Default"))
					{
						return false;
					}
					else
					{
						return FastSCAbstractStorage.this.existsGroup((String) o);
					}
				}
			}

			public boolean remove(Object o)
			{
				if (o == null)
				{
					throw new NullPointerException("The parameter \"o\" is null");
				}
				else
				{

					if (!contains(o))
					{
						return false;
					}
					else
					{
						FastSCAbstractStorage.this.removeGroup((String) o, true);
						return true;
					}
				}
			}

			public void clear()
			{
				Iterator it = iterator();
				while ( it.hasNext() ){
					FastSCAbstractStorage.this.removeGroup( (String)it.next(), true);
				}

			}
		};
		return retValue;
	}


    public boolean existsGroup(String group){
		return groupSet.contains(group);
	}

    /**
     * Invalidates the group's keys one by one and sums the results; an unknown group gives 0.
     */
    public int invalidateGroup(String group) {
		SharedKeySet groupKeySet = initGroupSet(group);
		Iterator it;
        int incr = 0;
		if (groupKeySet != null) {
			it = groupKeySet.iterator();
			while (it.hasNext()) {
				incr += invalidate(group, (String) it.next());
			}
		}
        return incr;
	}

    public int invalidate() {
        Iterator it = groupSet.iterator();
        int incr = 0;
        while (it.hasNext()) {
            incr += invalidateGroup((String) it.next());
        }
        return incr;
    }


     /**
      * The group is ignored, and invalidation works by key alone.
      */
     public int invalidate(String group, String key){
		return invalidate(key);
	}

    /**
     * Value and user attributes are null and insertAttr is false, so insert picks
     * _putSystemAttributes; a change of group still moves the key between key sets.
     */
    public int[] putSystemAttributes(String key, Map sysAttributes) throws CacheException{
		String group = (String) sysAttributes.get("group");
		if (group == null){
			throw new IllegalArgumentException("No group attribute specified in system attributes");
		}
		return insert(key, null, null, sysAttributes, false);
	}

    public byte getScope(){
		return RegionScope.SCOPE_INSTANCE.toByte();
	}
	
	/**
	 * Subclass hooks that do the physical storage work; insert picks one per call and handles
	 * group membership afterwards. The int[] they return needs at least three slots, because
	 * insert overwrites index 2 when the group changes.
	 */
	abstract protected void _remove(String key);

	abstract protected int[] _put(String key, Object cachedObject, Map attributes, Map sysAttributes)
		throws CacheException ;

	abstract protected int[] _put(String key, Object cachedObject, Map attributes, boolean system)
		throws CacheException ;

	abstract protected int[] _putAttributes(String key, Map attributes, Map sysAttributes)
		throws CacheException ;

	abstract protected int[] _putSystemAttributes(String key, Map sysAttributes)
		throws CacheException ;

	/**
	 * Returns the cached key set, or null for an unregistered group other than "_Default".
	 * Otherwise it builds the group's domain name below the group domain, trimming one trailing
	 * slash and adding a separator unless the name starts with one: group "x/" under a group
	 * domain named "D" gives "D/x".
	 */
	private SharedKeySet initGroupSet(String group){
		SharedKeySet groupKeySet = (SharedKeySet) groups.get(group);
		if (groupKeySet != null){
			return groupKeySet;
		}
		if ((group != "_Default") && (!groupSet.contains(group))) {
			return null;
		}

		String internalGroup = group;
		if (group.endsWith("/")){
			internalGroup = group.substring(0, group.length() - 1);
		}

		String localGroupDomainStr = (internalGroup.startsWith("/"))?
									groupDomain.getFullName() + internalGroup :
									groupDomain.getFullName() + "/" +  internalGroup;

		SharingDomain localGroupDomain = SharingDomain.getSharingDomainByFullName(localGroupDomainStr);
		groupKeySet = new SharedKeyHashSet(localGroupDomain, GROUPS_SC_NAME);
		groups.put(group, groupKeySet);
		return groupKeySet;
	}

    /**
     * Adds the key to, or removes it from, the group's key set and returns that call's count.
     */
    private int updateGroup(String group, String key, boolean insert){
        SharedKeySet tmpGroup = initGroupSet(group);
        return(insert)?tmpGroup.add(key):tmpGroup.remove(key);
	}

	/**
	 * Linear scan of the group's values with equals; both arguments must be non-null.
	 */
	private boolean containsValue(String group, Object object)
    {
		if (group == null) {
			throw new NullPointerException("The parameter \"group\" is null");
		}
		if (object == null) {
			throw new NullPointerException("The parameter \"object\" is null");
		}
		Collection values = values(group);
		if (values == null) {
		    return false;
		}
		Iterator it = values.iterator();
		while (it.hasNext()) {
			Object tmp = it.next();
			if ((tmp != null) && (tmp.equals(object))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same test as exists(group, key), but it uses getAttributesSize and has no shortcut for the
	 * default group.
	 */
	private boolean existsKey(String group, String key){
		if (getAttributesSize(key) == -1){
		 	return false;
		}
		SharedKeySet groupKeySet = initGroupSet(group);
		return (groupKeySet == null) ? false : groupKeySet.contains(key);
	}


	/**
	 * Rejects unregistered groups, notes the key's current group from its stored system
	 * attributes, and writes through one subclass hook. When the group differs, it adds the key to
	 * the new group's set and removes it from the old one, replacing index 2 of the result with
	 * the sum of those changes.
	 */
	private int[] insert(String key, Object value, Map attributes, Map sysAttributes, boolean insertAttr)
		throws CacheException{
		String group = (String) sysAttributes.get("group");
		if (! groupSet.contains(group)){
		    throw new GroupNotExistsException("vmc_cache_0015", region, group);
		}
		Map currentSysAttr = getSystemAttributes(key, false);
		String currentGroup = (currentSysAttr ==  null)?
										null :
										(String) currentSysAttr.get("group");
		int[] retValue = null;
		try{
			// Dispatch: a value with insertAttr goes to _put with both maps; a value alone goes to
			// _put with the system map and true; no value with insertAttr goes to _putAttributes;
			// anything else goes to _putSystemAttributes.
			if ((value != null) && (insertAttr)){
				retValue = _put(key, value, attributes, sysAttributes);
			} else if ((value != null) && (!insertAttr)){
				retValue = _put(key, value, sysAttributes, true);
			} else if (insertAttr){
				retValue = _putAttributes(key, attributes, sysAttributes);
			} else {
				retValue = _putSystemAttributes(key, sysAttributes);
			}
			// currentGroup is null for a new key, so only the add happens; a key that stays in its
			// group keeps index 2 as the hook set it.
			if (!group.equals(currentGroup)){
				 retValue[2] = updateGroup(group, key, true);
				 if (currentGroup != null){
				       retValue[2] += updateGroup(currentGroup, key, false);
				 }
			}
		}catch(OutOfSharedMemoryError ex){
			 loc.traceThrowableT(500, "Not enough shared space for storing the key \"{1}\"  in cache region \"{0}\".",
			 	Args.set(region, key), ex);
			 throw ex;
		}

		return retValue;
	}

	/**
	 * Pairs user and system attribute maps; this class itself does not use it.
	 */
	protected static class MetaData implements Serializable {
		Map attributes = null;
		Map sysAttributes = null;
	}

	/**
	 * Iterates registered group names with a one-element look-ahead, skipping "_Default"; remove
	 * deletes the last returned group entirely and allows one removal per next.
	 */
	private class GroupSetIteratorImpl implements Iterator {
		private Iterator itGroupSet = null;
		private Object lastReturnedGroup = null;
		private Object nextGroup = null;

		public GroupSetIteratorImpl(){
			itGroupSet = groupSet.iterator();
			getNextGroup();
		}

		public boolean hasNext(){
			return nextGroup != null;
		}

		public Object next(){
			if (! hasNext()){
				throw new NoSuchElementException();
			}
			lastReturnedGroup = nextGroup;
			getNextGroup();
			return lastReturnedGroup;
		}

		public void remove(){
			if (lastReturnedGroup == null){
				throw new IllegalStateException("No entry to be removed");
			}
			removeGroup((String) lastReturnedGroup, true);
			lastReturnedGroup = null;
		}

		// advances to the next group, skipping the default group
		private void getNextGroup(){
			// nextGroup stays null once the registry is exhausted, and that is how hasNext ends.
			nextGroup = null;
			while (itGroupSet.hasNext()){
				nextGroup = itGroupSet.next();
				if (! nextGroup.equals("_Default")){
					break;
				} else {
					nextGroup = null;
				}
			}
		}
	}

	/**
	 * Walks the keys of either one group or every group in turn, and returns keys, values read by
	 * a copying get, or Entry pairs, depending on type.
	 */
	private class IteratorImpl implements Iterator {

		private String group;
		private int type;
		private Iterator currentGroup = null;
		private Iterator currentIterator = null;
		private Object lastReturnedKey = null;

		/**
		 * Global mode leaves group null and starts on the first group that has keys, so hasNext is
		 * false at once when every group is empty.
		 */
		public IteratorImpl(int type) {
			this.type = type;
			currentGroup = groupSet.iterator();
			nextGroup();
		}

		/**
		 * Single-group mode; the views construct it only for groups whose key set exists.
		 */
		public IteratorImpl(String group, int type) {
			this.group = group;
			this.type = type;
			SharedKeySet groupKeySet = initGroupSet(group);
			currentIterator = groupKeySet.iterator();
		}

		public boolean hasNext() {
			return (currentIterator == null)?
						false :
						currentIterator.hasNext();
		}

		/**
		 * Each call returns the key, its value or an Entry, depending on type; values and entries
		 * cost one storage read per key.
		 */
		public Object next() {
			if (currentIterator == null) {
				throw new NoSuchElementException();
			}
			lastReturnedKey = currentIterator.next();
			Object retValue = null;
			if (type == KEYS) {
				retValue = lastReturnedKey;
			} else if (type == VALUES) {
				retValue = get((String)lastReturnedKey, true);
			} else if (type == ENTRIES) {
				retValue = new FastSCAbstractStorage.Entry(lastReturnedKey, get((String)lastReturnedKey, true));
			}
			// In global mode, moving to the next non-empty group right after taking the last key
			// of the current one keeps hasNext accurate without a look-ahead buffer.
			if ((group == null) && !(currentIterator.hasNext())) {
				nextGroup();
			}
			return retValue;
		}

		/**
		 * Removes through remove(key), which finds the group from the stored system attributes;
		 * only one removal is allowed per next.
		 */
		public void remove() {
			if (lastReturnedKey == null) {
				throw new IllegalStateException("No entry to be removed");
			}
			FastSCAbstractStorage.this.remove((String)lastReturnedKey);
			lastReturnedKey = null;
		}

		// moves to the first following group that has keys
		private void nextGroup() {
			while (currentGroup.hasNext()) {
				String group = (String) currentGroup.next();
				SharedKeySet groupKeySet = initGroupSet(group);
				currentIterator = groupKeySet.iterator();
				if (currentIterator.hasNext()) {
					return;
				}
			}
			// A null iterator marks the end, so hasNext then reports false and next throws.
			currentIterator = null;
		}
	}


	/**
	 * Plain mutable Map.Entry; setValue changes only this object and does not touch the storage.
	 */
	public static class Entry implements Map.Entry {

		Object key;
		Object value;

		public Entry(Object key, Object value) {
			this.key = key;
			this.value = value;
		}

		protected Object clone() {
			return new Entry(key, value);
		}

		public Object getKey() {
			return key;
		}

		public Object getValue() {
			return value;
		}

		public Object setValue(Object value) {
		     Object oldValue = this.value;
			this.value = value;
			return oldValue;
		}

		/**
		 * equals and hashCode follow the Map.Entry contract, so these entries compare equal to
		 * entries of standard maps that have the same key and value.
		 */
		public boolean equals(Object o) {
			if (!(o instanceof Map.Entry))
				return false;
			Map.Entry e = (Map.Entry) o;
			return ((key == null ? e.getKey() == null
						: key.equals(e.getKey())) &&
						  (value == null ? e.getValue() == null
								: value.equals(e.getValue())));
		}

		/**
		 * Example: a key hash of 6 and a value hash of 3 give 6 ^ 3 = 5; a null key or value
		 * contributes 0.
		 */
		public int hashCode() {
			int hash = (key != null)?key.hashCode():0;
			return hash ^ (value == null? 0 : value.hashCode());
		}

		public String toString() {
			return key + "=" + value;
		}

	}
}
