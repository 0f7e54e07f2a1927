package com.sap.vmc.cache.impl.spi.storage;

import com.sap.vmc.cache.core.RegionScope;
import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.cache.exception.GroupNotExistsException;
import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.impl.util.SharedHashMap;
import com.sap.vmc.cache.impl.util.SharedMap;
import com.sap.vmc.cache.spi.PluginContext;
import com.sap.vmc.cache.spi.storage.StoragePlugin;
import com.sap.vmc.core.sharing.NotShareableException;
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

/*
  ==========================================================================
  CLASS: SCAbstractStorage
  ==========================================================================
 */

public abstract class SCAbstractStorage implements StoragePlugin, Serializable {

  /**
   * Holds user and system attribute maps for a key. Both start null.
   */
  protected static class MetaData implements Serializable {
    Map attributes = null;
    Map sysAttributes =  null;
  }

  public static final String DEFAULT_ERROR = "Cannot put the specified pair (key={1}, cachedObject={2}) into cache region {0}";

  public static final String DEFAULT_ERROR_ATTRIBUTES = "Cannot put the specified attributes (key={1}, user-defined attributes={2}, system attributes={3}) into cache region {0}.";

  /**
   * Location trace and logging messages
   */
  private static final Location loc = Location.getLocation(SCAbstractStorage.class);

  private final static String STORAGE_DATA_SUFFIX = "Data";

  private final static String STORAGE_METADATA_SUFFIX = "MetaData";

  private final static String STORAGE_GROUP_SUFFIX = "Group";

  private final static int GROUP_SC_NUMBER_BUCKETS = 10;
  private final static int GROUP_DEF_SC_NUMBER_BUCKETS = 40;
  private final static int ALL_GROUPS_SC_NUMBER_BUCKETS = 1;

  private final static String ALL_GROUPS_SC_NAME = "Groups";

  private final static String GROUPS_SC_NAME = "GroupSet";

  private final static int KEYS = 0;
  private final static int VALUES = 1;
  private final static int ENTRIES = 2;

  /**
   * SharedMap containing the set of the available groups
   */
  private transient SharedMap groupSet = null;

  /**
   * SoftDataHashMap containing the shared closures of the groupSets
   */
  private transient SoftDataHashMap groups = null;

  /**
   * The storage domain that contains the shared closures representing partitions of this cache region
   */
  private transient SharingDomain storageDomain = null;

  /**
   * The group domain of this cache region
   */
  private transient SharingDomain groupDomain = null;

  /**
   * The application context name
   */
  protected String appContext = null;

  /**
   * The application domain name
   */
  protected String regDomain = null;

  /**
   * the sharing domain for the set of data
   */
  protected transient SharingDomain dataDomain = null;
  
  /**
   * the sharing domain for the set of meta data
   */
  protected transient SharingDomain metaDomain = null;

  /**
   * globalName (URI) of the plugin
   */
  protected String globalName = null;

  /**
   * The name of the associated <code>CacheRegion</code>.
   */
  protected String region = null;


  //------------------- public methods------------------------

  /*
   * The plugin and the associated region are linked together.
   * @param context The context of the plugin
   */
  public void setPluginContext (PluginContext context) {
    this.region = context.getRegionName();
    if(loc.beDebug()){
      loc.debugT("The plugin \"{0}\" has been associated with region \"{1}\".", Args.set(this.getClass().getName(), this.region));
    }
  }

  /**
   * The "domain" property is required and start builds every sharing domain name from it.
   * "appContext" may be null.
   */
  public void init(String globalName, java.util.Properties props) throws PluginException {
    this.globalName = globalName;
    this.regDomain = props.getProperty("domain");
    this.appContext = props.getProperty("appContext");
    if (this.regDomain == null) {
      loc.errorT("The \"{0}\" plugin cannot be initialized because the domain property is not set.", Args.set(globalName));
      throw new PluginException("vmc_cache_0043", this.appContext, globalName);
    }
    if(loc.beDebug()){
      loc.debugT("The plugin \"{0}\" has been initialized ( global name = \"{1}\", properties = \"{2}\".)", Args.set(this.getClass().getName(), globalName, props));
    }
  }

  /**
   * Derives the region's storage domain as "<domain>/<region>", with a trailing slash on the
   * region dropped. For example, domain "d" and region "/r/" give "d/r". Data, MetaData and Group
   * subdomains hang below it. init must have set regDomain and setPluginContext must have set
   * region before this runs.
   */
  public void start() {
    // Initialize the storageDomain for this storage plugin below the configured domain
    // Using the region name obtains the full name of the storage domain for the region
    String internalRegion = this.region;
    if (region.endsWith("/")) {
      internalRegion = region.substring(0, region.length() - 1);
    }
    String regDomainStr = internalRegion.startsWith("/") ? new StringBuffer().append(this.regDomain).append(internalRegion).toString() : new StringBuffer().append(this.regDomain).append("/").append(internalRegion).toString();
    storageDomain = SharingDomain.getSharingDomainByFullName(regDomainStr);

    dataDomain = storageDomain.getSharingDomain(STORAGE_DATA_SUFFIX);
    metaDomain = storageDomain.getSharingDomain(STORAGE_METADATA_SUFFIX);
    // Get the group sharing domain
    groupDomain = storageDomain.getSharingDomain(STORAGE_GROUP_SUFFIX);
    // Currently there is only one groupSet
    groupSet = new SharedHashMap(this.groupDomain, ALL_GROUPS_SC_NAME, ALL_GROUPS_SC_NUMBER_BUCKETS);
    groups = new SoftDataHashMap();
    // Insert the "_Default" group
    this.insertGroup("_Default");

    if(loc.beDebug()){
        loc.debugT("The plugin \"{0}\" for cache region <{0}> has been started with the following settings: storageDomain=<{1}> and "+ " groupDomain=<{2}>", Args.set(this.getClass().getName(), this.region, this.storageDomain, this.groupDomain));
    }
  }

  public void stop() {
      if(loc.beDebug()){
          loc.debugT("The plugin \"{0}\" for cache region <{0}> has been stopped.",  Args.set(this.getClass().getName(), this.region));
      }
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#getAdminSize()
   */
  public int getAdminSize() {
    return 0;
  }


  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#isEmpty()
   */
  public boolean isEmpty() {
    Iterator it = groupSet.keySet().iterator();
    boolean retValue = true;
    while (it.hasNext()) {
      if (!isEmpty( (String) it.next())) {
        retValue = false;
        break;
      }
    }
    return retValue;
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#isEmpty
   */
  public boolean isEmpty(String group) {
    SharedMap groupMap = initGroupMap(group);
    return groupMap == null ? true : groupMap.isEmpty();
  }

  /*
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#exists
   */
  public boolean exists(String key) {
    return getSize(key) != -1;
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#exists
   */
  public boolean exists(String group, String key) {
    if (!exists(key)) {
      return false;
    }
    // Special case : the "_Default" group contains all the keys
    if (group == "_Default") {
      return true;
    }
    SharedMap groupMap = initGroupMap(group);
    return groupMap == null ? false : groupMap.containsKey(key);
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#get(java.lang.String, java.lang.String, boolean)
   */
  public Object get(String group, String key, boolean copy) {
    // Only groups other than "_Default" need a membership check
    if (group != "_Default") {
      if (!exists(group, key)) {
        return null;
      }
    }
    return get(key, copy);
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#getAttributes(java.lang.String, java.lang.String, boolean)
   */
  public Map getAttributes(String group, String key, boolean copy) {
    // Uses existsKey, which tests the attribute size rather than the value size, so attribute-only
    // entries count as present.
    if (group != "_Default") {
      if (!existsKey(group, key)) {
        return null;
      }
    }
    return getAttributes(key, copy);
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#put(java.lang.String, java.lang.Object)
   */
  public int[] put(String key, Object cachedObject) throws CacheException {
    Map sysAttr = new HashMap();
    sysAttr.put("group", "_Default");
    return put(key, cachedObject, sysAttr, true);
  }

    /* (non-Javadoc)
     * @see com.sap.vmc.cache.spi.storage.StoragePlugin#put(java.lang.String, java.lang.Object, java.util.Map, boolean)
     */
    public int[] put(String key, Object cachedObject, Map attributes, boolean system) throws CacheException {

        Map uAttributes = null;
        Map sysAttributes = attributes;
        boolean insertAttr = false;

        // When system is true, the map passed in is the system-attribute map and must name a
        // group. Otherwise it is taken as user attributes and the entry goes into "_Default".
        if (system) {
            if (attributes.get("group") == null) throw new IllegalArgumentException("No group attribute specified in system attributes");
        } else {
            sysAttributes = new HashMap();
            sysAttributes.put("group", "_Default");
            insertAttr = true;
            uAttributes = attributes;
        }

        return insert(key, cachedObject, uAttributes, sysAttributes, insertAttr);
    }
  
  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#put(java.lang.String, java.lang.Object, java.util.Map, java.util.Map)
   */
  public int[] put(String key, Object cachedObject, Map attributes, Map sysAttributes) throws CacheException {
    String group = (String) sysAttributes.get("group");
    if (group == null) {
      throw new IllegalArgumentException("No group attribute specified in system attributes");
    }
    return insert(key, cachedObject, attributes, sysAttributes, true);
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#putAttributes(java.lang.String, java.util.Map, java.util.Map)
   */
  public int[] putAttributes(String key, Map attributes, Map sysAttributes) throws CacheException {
    String group = (String) sysAttributes.get("group");
    if (group == null) {
      throw new IllegalArgumentException("No group attribute specified in system attributes");
    }
    return insert(key, null, attributes, sysAttributes, true);
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#putAttributes(java.lang.String, java.util.Map)
   */
  public int[] putAttributes(String key, Map attributes) throws CacheException {
    Map sysAttributes = new HashMap();
    sysAttributes.put("group", "_Default");
    return putAttributes(key, attributes, sysAttributes);
  }

  /**
   * Insert the group into the group set.
   * @param group The group to insert
   * @return 0 if successful
   */
  public int insertGroup(String group) {
    // The Boolean value is only a marker; groupSet is used as a set. A non-shareable group name is
    // traced, not thrown, and 0 is returned either way.
    try {
      groupSet.put(group, new Boolean(true));
    } catch (NotShareableException ex) {
      loc.traceThrowableT(500, "The group \"{1}\" name of cache region \"{0}\" is not shareable", Args.set(this.region, group), ex);
    }
    return 0;
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#remove
   */
  public int remove() {
    Iterator it = groupSet.keySet().iterator();
    while (it.hasNext()) {
      removeGroup( (String) it.next());
    }
    return 0;
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#removeGroup
   */
  public int removeGroup(String group) {
    // Unknown groups are ignored. This removes every key of the group from storage but leaves the
    // group registered.
    if (!existsGroup(group)) {
      return 0;
    }
    SharedMap groupMap = initGroupMap(group);
    // if not null, iterate over the elements of the group
    if (groupMap != null) {
      Iterator it = groupMap.keySet().iterator();
      while (it.hasNext()) {
        remove(group, (String) it.next());
      }
    }
    return 0;
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#removeGroup
   */
  public int removeGroup(String group, boolean delete) {

    SharedMap groupKeys = initGroupMap(group);

    if (groupKeys != null) {
      removeGroup(group);
      if (delete) {
        groupSet.remove(group);
        groupKeys.clear();
        groups.remove(group);
      }
    }

    return 0;
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#remove
   */
  public int remove(String key) {

    Map sysAttr = getSystemAttributes(key, false);
    if (sysAttr == null) {
      return 0;
    }
    String group = (String) sysAttr.get("group");
    remove(group, key);
    return 0;
  }

  /**
   * Remove an element specified with its key from the storage and from its group.
   * @param group The group to which the element belongs to
   * @param key The key of the element
   * @return 0
   */
  public int remove(String group, String key) {
    try {
      _remove(key);
      updateGroup(group, key, false);
    } catch (OutOfSharedMemoryError ex) {
      loc.traceThrowableT(500, "Not enough shared space for removing the key \"{1}\"  in cache region \"{0}\".", Args.set(this.region, key), ex);
    }
    return 0;
  }

  /**
   * Removes an element specified with its key from the storage plugin.
   * @param key The key of the element
   */
  abstract protected void _remove(String key);

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#size
   */
  public int size() {
    int size = 0;
    Iterator it = groupSet.keySet().iterator();
    while (it.hasNext()) {
      size += size( (String) it.next());
    }
    return size;
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#size
   */
  public int size(String group) {
    SharedMap groupMap = initGroupMap(group);
    return groupMap == null ? 0 : groupMap.size();
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#evict
   * Internal algorithm does not need to implement the "evict" notion
   */
  public int evict(String key) {
    return remove(key);
  }

  /**
   * Not yet supported
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#transport
   */
  public Object transport(Object cachedObject) {
    return null;
  }

  /**
   * Not yet supported
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#recreateTransported
   */
  public Object recreateTransported(Object transportable) {
    return null;
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#flush
   */
  public void flush() {
  }

  /**
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#shutdown
   */
  public void shutdown() {
    remove();
    groupSet.clear();
    Iterator it = groups.values().iterator();
    while(it.hasNext()) {
      SharedMap tmpGroup = (SharedMap)it.next();
      tmpGroup.clear();
    }
    groups.clear();
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#keySet()
   */
  public Set keySet() {

    // This is a live view over the whole storage. Iteration walks the groups through IteratorImpl,
    // and removals go through remove(key) so group maps stay in sync.
    Set retValue = new AbstractSet() {

      public Iterator iterator() {
        return new IteratorImpl(KEYS);
      }

      public int size() {
        return SCAbstractStorage.this.size();
      }

      public boolean contains(Object o) {
        return SCAbstractStorage.this.exists( (String) o);
      }

      public boolean remove(Object o) {
        boolean retValue = SCAbstractStorage.this.exists( (String) o);
        SCAbstractStorage.this.remove( (String)o);
        return retValue;
      }

      public void clear() {
        SCAbstractStorage.this.remove();
      }

    };
    return retValue;
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#keySet(java.lang.String)
   */
  public Set keySet(String group) {
    final SharedMap groupMap = initGroupMap(group);
    final String groupName = group;
    Set retValue = null;

    // An unknown group yields a detached empty HashSet. Changes made to it do not reach the
    // storage.
    if (groupMap == null) {
        retValue = new HashSet();
    } else {

        // Iteration uses the shared key map directly. The Iterator.remove of that map does not
        // touch storage, while Set.remove goes through remove(group, key).
        retValue = new AbstractSet() {

          public Iterator iterator() {
            return groupMap.keySet().iterator();
          }

          public int size() {
            return groupMap.size();
          }

          public boolean contains(Object o) {
            return groupMap.containsKey(o);
          }

          public boolean remove(Object o) {
            boolean retValue = contains(o);
            if (retValue) {
              SCAbstractStorage.this.remove(groupName, (String) o);
            }
            return retValue;
          }

          public void clear() {
            removeGroup(groupName);
          }

        };
      }
    return retValue;
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#values()
   */
  public Collection values() {
    Collection retValue = new AbstractSet() {

      public Iterator iterator() {
        return new IteratorImpl(VALUES);
      }

      public int size() {
        return SCAbstractStorage.this.size();
      }

      public boolean contains(Object o) {
        // Membership is tested against the values of every registered group. Null arguments throw
        // NullPointerException in containsValue.
        Iterator it = groupSet.keySet().iterator();
        while (it.hasNext()) {
          if (SCAbstractStorage.this.containsValue((String) it.next(), o)) {
            return true;
          }
        }
        return false;
      }

      public void clear() {
        SCAbstractStorage.this.remove();
      }

    };
    return retValue;
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#values(java.lang.String)
   */
  public Collection values(String group) {
    SharedMap groupMap = initGroupMap(group);
    final String groupName = group;
    final SharedMap groupMapName = groupMap;
    Set retValue = null;

    if (groupMap == null) {
        retValue = new HashSet();
    } else {

        retValue = new AbstractSet() {

          public Iterator iterator() {
            return new IteratorImpl(groupName, VALUES);
          }

          public int size() {
            return groupMapName.size();
          }

          public boolean contains(Object o) {
              return SCAbstractStorage.this.containsValue(groupName, o);
          }

          public void clear() {
            removeGroup(groupName);
          }

        };
      }
    return retValue;
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#entrySet()
   */
  public Set entrySet() {
    Set retValue = new AbstractSet() {

      public Iterator iterator() {
        return new IteratorImpl(ENTRIES);
      }

      public int size() {
        return SCAbstractStorage.this.size();
      }

      // Matches only when the stored value equals the entry's value. A null entry value matches an
      // absent key, because get returns null for both.
      public boolean contains(Object o) {
        if (!(o instanceof Map.Entry)) {
          return false;
        }
        Map.Entry entry = (Map.Entry) o;
        Object key = entry.getKey();
        Object value = SCAbstractStorage.this.get((String)key, true);
        if ((value == null) && (entry.getValue() == null)) {
          return true;
        }
        if (value == null) {
          return false;
        }
        return value.equals(entry.getValue());
      }

      public boolean remove(Object o) {
        if (!contains(o)) {
          return false;
        }
        String key = (String) ((Map.Entry) o).getKey();
        SCAbstractStorage.this.remove(key);
        return true;
      }

      public void clear() {
        SCAbstractStorage.this.remove();
      }

    };
    return retValue;
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#entrySet(java.lang.String)
   */
  public Set entrySet(String group) {
    SharedMap groupMap = initGroupMap(group);
    final SharedMap groupMapName = groupMap;
    final String groupName = group;
    Set retValue = null;
    
    if (groupMap == null) {
        retValue = new HashSet();
    }
    else {
        retValue = new AbstractSet() {

          public Iterator iterator() {
            return new IteratorImpl(groupName, ENTRIES);
          }

          public int size() {
            return groupMapName.size();
          }

          public boolean contains(Object o) {
            if (!(o instanceof Map.Entry)) {
              return false;
            }
            Map.Entry entry = (Map.Entry) o;
            Object key = entry.getKey();
            Object value = SCAbstractStorage.this.get(groupName, (String)key, true);
            if ((value == null) && (entry.getValue() == null)) {
              return true;
            }
            if (value == null) {
              return false;
            }
            return value.equals(entry.getValue());
          }

          public boolean remove(Object o) {
            if (!contains(o)) {
              return false;
            }
            String key = (String) ((Map.Entry) o).getKey();
            // Removes by key, so the key's recorded owning group is updated rather than groupName.
            SCAbstractStorage.this.remove(key);
            return true;
          }

          public void clear() {
            removeGroup(groupName);
          }

        };
    }
    return retValue;
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#getGroupSet()
   */
  public Set getGroupSet() {
    // "_Default" is hidden from this view. It is excluded by size, contains and the iterator, and
    // it cannot be removed through it.
    Set retValue = new AbstractSet() {

      public Iterator iterator() {
        return new GroupSetIteratorImpl();
      }

      public int size() {
        // The -1 accounts for "_Default", which is always counted by groupSet while registered.
        return groupSet.size() - 1;
      }

      public boolean contains(Object o) {
        if (o == null) {
          throw new NullPointerException("The parameter \"o\" is null");
        }
        if (o.equals("_Default")) {
          return false;
        }
        return existsGroup((String)o);
      }

      public boolean remove(Object o) {
        if (o == null) {
          throw new NullPointerException("The parameter \"o\" is null");
        }
        if (!contains(o)) {
          return false;
        }
        SCAbstractStorage.this.removeGroup((String) o, true);
        return true;
      }

      // Each visible group is deleted, not just emptied.
      public void clear() {
        Iterator it = iterator();
        while (it.hasNext()) {
          SCAbstractStorage.this.removeGroup((String) it.next(), true);
        }
      }

    };
    return retValue;
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#existsGroup(java.lang.String)
   */
  public boolean existsGroup(String group) {
    return groupSet.containsKey(group);
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#invalidateGroup(java.lang.String)
   */
  public int invalidateGroup(String group) {
    SharedMap groupMap = initGroupMap(group);
    if (groupMap != null) {
      Iterator it = groupMap.keySet().iterator();
      while (it.hasNext()) {
        invalidate(group, (String) it.next());
      }
    }
    return 0;
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#invalidate()
   */
  public int invalidate() {
    Iterator it = groupSet.keySet().iterator();
    while (it.hasNext()) {
      invalidateGroup((String) it.next());
    }
    return 0;
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#invalidate(java.lang.String, java.lang.String)
   */
  public int invalidate(String group, String key) {
    return invalidate(key);
  }

  /* (non-Javadoc)
   * @see com.sap.vmc.cache.spi.storage.StoragePlugin#putSystemAttributes(java.lang.String, java.util.Map)
   */
  public int[] putSystemAttributes(String key, Map sysAttributes) throws CacheException {
    String group = (String) sysAttributes.get("group");
    if (group == null) {
      throw new IllegalArgumentException("No group attribute specified in system attributes");
    }
    return insert(key, null, null, sysAttributes, false);
  }

  /**
   * Insert value and optional attributes under <code>key</code>.
   * @param key The key to search forwith
   * @param value The data to associate with the key
   * @param attributes The optional attributes to associate with the data
   * @return 0 if insertion succeeds, the error code otherwise
   * @throws CacheException
   */
  abstract protected int[] _put(String key, Object value, Map attributes, Map sysAttributes) throws CacheException;

  /**
   * Insert value and its system attributes under <code>key</code>.
   * @param key The key to associate with the value
   * @param value The data to associate with the key
   * @param sysAttributes The system attributes to associate with the data
   * @param system True when the passed attributes are system attributes
   * @throws CacheException
   */
  abstract protected int[] _put(String key, Object value, Map sysAttributes, boolean system) throws CacheException;

  /**
   * Inserts attributes under key.
   * @param key The key to associate with the attributes
   * @param attributes The attributes to insert
   * @return 0 if insertion succeeds, the error code otherwise
   */
  abstract protected int[] _putAttributes(String key, Map attributes, Map sysAttributes) throws CacheException;
  
  /**
   * Inserts System attributes under key.
   * @param key The key to associate with the attributes
   * @param attributes The system attributes to insert
   * @return 0 if insertion succeeds, the error code otherwise
   */
  abstract protected int[] _putSystemAttributes(String key, Map attributes) throws CacheException;

  /**
   * Instance scope is fixed for every storage derived from this class.
   */
  public byte getScope() {
    return RegionScope.SCOPE_INSTANCE.toByte();
  }

  // Helper methods
  /**
   * Initializes the group map or column with the passed attributes.
   * @param group The group to initialize
   * @return The new group map or column or null if it does not exist
   */
  private SharedMap initGroupMap(String group) {
    // Check if the group exists
    SharedMap groupMap = (SharedMap)groups.get(group);
    if (groupMap != null) {
      return groupMap;
    }

    // the group doesn't exist
    if (group != "_Default") {
      if (!groupSet.containsKey(group)) {
        return null;
      }
    }

    // Initialize its shared collection and its shared map
    String internalGroup = group;
    // A trailing slash is dropped so that "a/" and "a" map to the same domain name. A leading
    // slash decides whether a separator is added. For example, "/a" and "a" both give
    // "<groupDomain>/a".
    if (group.endsWith("/")) {
      internalGroup = group.substring(0, group.length() - 1);
    }

    String localGroupDomainStr = internalGroup.startsWith("/") ? new StringBuffer().append(groupDomain.getFullName()).append(internalGroup).toString() : new StringBuffer().append(groupDomain.getFullName()).append("/").append(internalGroup).toString();
    SharingDomain localGroupDomain = SharingDomain.getSharingDomainByFullName(localGroupDomainStr);
    int numberBuckets;

    // Initialize the __Default group with a better number of buckets
    if (group == "_Default") {
      numberBuckets = GROUP_DEF_SC_NUMBER_BUCKETS;
    }
    else {
      numberBuckets = GROUP_SC_NUMBER_BUCKETS;
    }
    groupMap = new SharedHashMap(localGroupDomain, GROUPS_SC_NAME, numberBuckets);
    // The map is remembered in a SoftDataHashMap, so the entry may later disappear and be rebuilt
    // here on the next lookup for the same group.
    groups.put(group, groupMap);
    return groupMap;
  }

  /**
   * Insert/Remove  the key in the appropriated group.
   * @param group The group to update
   * @param key The element to "insert/remove*
   * @param insert If true, insert the element otherwise remove it
   */
  private void updateGroup(String group, String key, boolean insert) {

    SharedMap tmpGroup = initGroupMap(group);
    try {
      if (insert) {
        tmpGroup.put(key, new Boolean(true));
      } else {
        tmpGroup.remove(key);
      }
    } catch (NotShareableException ex) {
      loc.traceThrowableT(500, "Cannot update the shared closure containing the set of available keys in cache group \"{1}\" of cache region \"{0}\"", Args.set(this.region, group), ex);
    }
  }

  /**Returns true if the value is contained by the objects of the collection group values().
   * @param group the group name
   * @param object value whose presence is to be tested
   * @return true if the value is contained by a group.
   */
  private boolean containsValue(String group, Object object) {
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
      if (tmp == null) {
        continue;
      }
      if (tmp.equals(object)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true if the specified key exists in specified group
   * @param group The group name
   * @param key The key of the element
   * @return True if the specified key exists in the specified group
   */
  private boolean existsKey(String group, String key) {
    //First check if the objects exists
    if (getAttributesSize(key) == -1) {
      return false;
    }
    SharedMap groupMap = initGroupMap(group);
    return groupMap == null ? false : groupMap.containsKey(key);
  }


  /**
   * Central write path for all put variants. The target group must already be in groupSet,
   * otherwise GroupNotExistsException is thrown before anything is written. The key's current
   * group is read first so the key can be moved between groups after the storage write succeeds.
   */
  private int[] insert(String key, Object value, Map attributes, Map sysAttributes, boolean insertAttr) throws CacheException {

    String group = (String) sysAttributes.get("group");
    if (!groupSet.containsKey(group)) {
      throw new GroupNotExistsException("vmc_cache_0015", this.region, group);
    }
    // Check if this key already exists in another group
    // Case where
    // - The keys were removed from all its groups but never removed from the storage (not really removed)
    // - or
    // - The keys belong to several groups
    Map currentSysAttr = getSystemAttributes(key, false);
    String currentGroup = currentSysAttr == null ? null : (String) currentSysAttr.get("group");
    int[] retValue = null;
    // Insert or update the system attributes
    try {
      if ((value != null) && insertAttr) {
        retValue = _put(key, value, attributes, sysAttributes);
      } else if ((value != null) && !insertAttr) {
        retValue = _put(key, value, sysAttributes, true);
      } else if (insertAttr) {
        retValue = _putAttributes(key, attributes, sysAttributes);        
      }  else {
        retValue = _putSystemAttributes(key, sysAttributes);
      }            

      // Move the key into the new group and remove it from the previous group
      if (!group.equals(currentGroup)) {
        updateGroup(group, key, true);
        if (currentGroup != null) {
          updateGroup(currentGroup, key, false);
        }
      }
    } catch (OutOfSharedMemoryError ex) {
      loc.traceThrowableT(500, "Not enough shared space for storing the key \"{1}\"  in cache region \"{0}\".", Args.set(this.region, key), ex);
      throw ex;
    }
    return retValue;
  }

  // _________________ INNER CLASSES________________

  /**
   * Inner class used to implement an iteration over the entries of
   * the collection groupSet()
   */
  private class GroupSetIteratorImpl implements Iterator {

    private Iterator itGroupSet = null;
    private Object lastReturnedGroup = null;
    private Object nextGroup = null;

    //------------------constructor-----------------------

    public GroupSetIteratorImpl() {
      itGroupSet = groupSet.keySet().iterator();
      getNextGroup();
    }

    //--------------------public methods-------------------

    /**Checks if the iterator has more elements
     *
     * @return 	<code> true </code> if hasNext <b></b>
     * 			<code> false </code> if otherwise
     */
    public boolean hasNext() {
      return nextGroup != null;
    }

    /**Return the next element in the iteration.
     * @return 	the next element in the iteration.
     * @throws NoSuchElementException iteration has no more elements.
     */
    public Object next() {
      if (!hasNext()) {
        throw new NoSuchElementException();
      }
      lastReturnedGroup = nextGroup;
      getNextGroup();
      return lastReturnedGroup;
    }

    /**Removes from the underlying collection the last element returned by the iterato
     * @throws IllegalStateException if the remove method is called before next is called.
     */
    public void remove() {
      // remove is allowed once per next. Afterwards lastReturnedGroup is reset, so a second call
      // throws.
      if (lastReturnedGroup == null) {
        throw new IllegalStateException("No entry to be removed");
      }
      removeGroup((String) lastReturnedGroup, true);
      lastReturnedGroup = null;
    }

    //------------------private methods---------------------

    /**Gets the next group togo through
     */
    private void getNextGroup() {

      // Advances past "_Default". If nothing else remains, nextGroup stays null and iteration
      // ends.
      nextGroup = null;
      while (itGroupSet.hasNext()) {
        nextGroup = itGroupSet.next();
        if (nextGroup.equals("_Default")) {
          nextGroup = null;
        } else {
          break;
        }
      }
    }

  }

  /**
   * Inner class used to implement an iteration over the keys or values or entries of
   * the group group
   */
  private class IteratorImpl implements Iterator {
    private Iterator currentGroup = null;

    private Iterator currentIterator = null;

    private int type;

    private Object lastReturnedKey = null;

    private String group;

    public IteratorImpl(int type) {
      this.type = type;
      currentGroup = groupSet.keySet().iterator();
      nextGroup();
    }

    /**
     * The group must resolve through initGroupMap; callers only use this constructor for a group
     * whose map is non-null.
     */
    public IteratorImpl(String group, int type) {
      this.group = group;
      this.type = type;
      SharedMap groupMap = initGroupMap(group);
      currentIterator = groupMap.keySet().iterator();
    }

    /**Checks if the iterator has more elements
     *
     * @return 	<code> true </code> if hasNext <b></b>
     * 			<code> false </code> if otherwise
     */
    public boolean hasNext() {
      return (currentIterator == null) ? false : currentIterator.hasNext();
    }

    /**Returns the next element in the iteration.
     * @return the next element in the iteration
     * @throws		NoSuchElementException if no more elements exist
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
        retValue = new Entry(lastReturnedKey, get((String)lastReturnedKey, true));
      }
      // In all-groups mode the next non-empty group is prepared eagerly, so hasNext stays accurate
      // across group boundaries. Empty groups are skipped.
      if ((group == null) && (!currentIterator.hasNext())) {
        nextGroup();
      }
      return retValue;
    }

    /**Removes from the underlying collection the last element returned by the iterator
     * @throws IllegalStateException if the remove method is called before next is called.
     */
    public void remove() {
      if (lastReturnedKey == null) {
        throw new IllegalStateException("No entry to be removed");
      }
      // Removes by key through the outer storage, so the key's owning group map is updated too.
      SCAbstractStorage.this.remove( (String) lastReturnedKey);
      lastReturnedKey = null;
    }

    private void nextGroup() {
      while (currentGroup.hasNext()) {
        String group = (String) currentGroup.next();
        SharedMap groupMap = initGroupMap(group);
        currentIterator = groupMap.keySet().iterator();
        if (currentIterator.hasNext()) {
          return;
        }
      }
      currentIterator = null;
    }
  }

  // ___________________ CLASS ENTRY_____________________

  /**
   * Entry pairs key and value
   */
  public static class Entry implements Map.Entry {

    Object key;
    Object value;

    /**
     * Constructs  and entry with the specified key and value
     * @param key The key of the entry to create
     * @param value The value of the entry to create
     */
    public Entry(Object key, Object value) {
      this.key = key;
      this.value = value;
    }

    /**
     * @see java.lang.Object#clone
     */
    protected Object clone() {
      return new Entry(key, value);
    }
    /**
     * @see java.util.Map#getKey
     */
    public Object getKey() {
      return key;
    }

    /**
     * @see java.util.Map#getValue
     */
    public Object getValue() {
      return value;
    }

    /**
     * @see java.util.Map#setValue
     */
    public Object setValue(Object value) {
      Object oldValue = this.value;
      this.value = value;
      return oldValue;
    }

    /**
     * @see java.util.Map#equals
     */
    public boolean equals(Object o) {
      if (!(o instanceof Map.Entry)) {
        return false;
      }
      Map.Entry e = (Map.Entry) o;
      return ( (key == null) ? (e.getKey() == null) : key.equals(e.getKey())) && ( (value == null) ? (e.getValue() == null) : value.equals(e.getValue()));
    }

    /**
     * @see java.util.Map#hashCode
     */
    public int hashCode() {
      // The hashCode combines key and value hash codes the same way Map.Entry does, so it agrees
      // with equals.
      int hash = (key != null ? key.hashCode() : 0);
      return hash ^ (value == null ? 0 : value.hashCode());
    }

    /**
     * @see java.lang.Object#toString
     */
    public String toString() {
      return new StringBuffer().append(key).append("=").append(value).toString();
    }

  }

}
