package com.sap.vmc.cache;

import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.core.ElementConfigurationInfo;
import com.sap.vmc.cache.exception.CacheException;

/**
 * The CacheGroup interface a group of cache elements. It is a facade to the configuration of the cache group,
 * introducing the notion of cache group and reducing the amount of facade methods clients have to deal with.
 * <p>
 * The cache group also provides methods for invalidation of the cache elements. For more information about cache
 * elements invalidation see <code>CacheControl</code>.
 * 
 * 
 * 
 * @see CacheControl CacheControl
 * @see CacheFacade CacheFacade
 */
public interface CacheGroup {

    /**
     * Returns the configuration info of the group's elements, the read-side counterpart of
     * getElementConfiguration below.
     */
    public ElementConfigurationInfo getElementConfigurationInfo();

    /**
     * Returns the element configuration for this cache facade.
     * 
     * @return a ElementConfiguration instance for the default group of the cache facade
     */
    public ElementConfiguration getElementConfiguration();

    /**
     * Caches the specified object (i.e., value) indexed by the specified key in the specified group. The attributes of
     * the newly created element will default to the attributes of the containing group.
     * <p>
     * If an element with the specified key already exists in the specified group, it will be replaced with the new
     * element.
     * 
     * @param key
     *            the key of the new cached element
     * @param value
     *            the object (element) to cache
     * @exception CacheException
     *                if the cached element could not be stored in the cache engine
     */
    public void put(java.lang.String key, java.lang.Object value) throws CacheException;

    /**
     * Caches the specified object indexed by the specified key within the specified group. The map of
     * object attributes is given explicitly when calling this method. If an element with the specified key already
     * exists in the specified group, it will be replaced with the new element.
     * 
     * @param attributes
     *            the key/value map that contains the attributes of the object that are to be cached
     * @exception CacheException
     *                if the cached element could not be stored in the cache engine
     */
    public void put(java.util.Map attributes) throws CacheException;

    /**
     * Same as put(key, value), with the element's removable and overflowToDisk flags given
     * explicitly instead of taken from the group.
     */
    public void put(java.lang.String key, java.lang.Object value, boolean removable, boolean overflowToDisk)
            throws CacheException;

    /**
     * Same as put(attributes), with the removable and overflowToDisk flags given explicitly.
     */
    public void put(java.util.Map attributes, boolean removable, boolean overflowToDisk) throws CacheException;

    /**
     * Caches the value under the key and sets the given attributes on the new element in a single
     * call.
     */
    public void put(java.lang.String key, java.lang.Object value, java.util.Map attributes) throws CacheException;

    /**
     * Caches every key/value pair of keyValues, applying the same attributes map to each of the
     * new elements.
     */
    public void put(java.util.Map keyValues, java.util.Map attributes) throws CacheException;

    /**
     * Combines explicit attributes with explicit removable and overflowToDisk flags for a single
     * element.
     */
    public void put(java.lang.String key, java.lang.Object value, java.util.Map attributes, boolean removable,
            boolean overflowToDisk) throws CacheException;

    /**
     * Bulk form of the call above: each entry of keyValues becomes an element sharing the same
     * attributes and flags.
     */
    public void put(java.util.Map keyValues, java.util.Map attributes, boolean removable, boolean overflowToDisk)
            throws CacheException;

    /**
     * Sets the attributes of the element stored under the key without changing its cached value.
     */
    public void putAttributes(java.lang.String key, java.util.Map attributes) throws CacheException;

    /**
     * Sets attributes for the element named inside the attributes map itself, as put(Map) does.
     */
    public void putAttributes(java.util.Map attributes) throws CacheException;

    /**
     * Retrieves the cached object corresponding to the specified key from the specified group. If the group does not
     * exist, or if the key does not identify a cached object inside the group, then null is returned.
     * 
     * @param key
     *            the key of the cached object within the caller's group.
     * @return the cached object or null
     */
    public java.lang.Object get(java.lang.String key);

    /**
     * Like get(key), but returns defaultObject in place of null when nothing is cached under the
     * key.
     */
    public java.lang.Object get(java.lang.String key, java.lang.Object defaultObject);

    /**
     * Returns a map of all cached object corresponding to the specified keys set from the specified group.
     */
    public java.util.Map get(java.util.Set keys);

    /**
     * Retrieves a map of all cached object corresponding to the specified keys map from the specified group.
     */
    public java.util.Map get(java.util.Map keys);

    /**
     * The accessible flag is passed through to the cache engine; its effect on lookup is decided
     * there.
     */
    public java.lang.Object get(java.lang.String key, boolean accessible);

    /**
     * Combines the default-value fallback of get(key, defaultObject) with the accessible flag.
     */
    public java.lang.Object get(java.lang.String key, java.lang.Object defaultObject, boolean accessible);

    /**
     * Retrieves a map of all cached object corresponding to the specified keys set from the specified group.
     */
    public java.util.Map get(java.util.Set keys, boolean accessible);

    /**
     * Retrieves a map of all cached object corresponding to the specified keys map from the specified group.
     */
    public java.util.Map get(java.util.Map keys, boolean accessible);

    /**
     * Returns the attributes of the object cached under the specified key.
     * 
     * @param key
     *            the key of the cached object within the caller's group.
     * @return the cached object attributes or a default set of attributes obtained from the specified default group
     */
    public java.util.Map getAttributes(java.lang.String key);

    /**
     * Like getAttributes(key), with defaultObject as the fallback when no element is cached under
     * the key.
     */
    public java.util.Map getAttributes(java.lang.String key, java.lang.Object defaultObject);

    /**
     * Returns a map of all cached object attributes corresponding to the specified keys map from the specified group.
     * 
     * If an object corresponding to a specified key does not exist an attribute map for this object will not be
     * returned and the key will be removed from the result keys.
     */
    public java.util.Map getAttributes(java.util.Set keys);

    /**
     * Returns a map of all cached object attributes corresponding to the specified keys map from the specified group.
     * 
     * If an object corresponding to a specified key does not exist an attribute map for this object will not be
     * returned and the key will be removed from the result keys.
     */
    public java.util.Map getAttributes(java.util.Map keys);

    /**
     * Attribute lookup for one key, with the accessible flag passed through to the engine.
     */
    public java.util.Map getAttributes(java.lang.String key, boolean accessible);

    /**
     * Attribute lookup combining the default fallback with the accessible flag.
     */
    public java.util.Map getAttributes(java.lang.String key, java.lang.Object defaultObject, boolean accessible);

    /**
     * Returns a map of all cached object attributes corresponding to the specified keys map from the specified group.
     * 
     * If an object corresponding to a specified key does not exist an attribute map for this object will not be
     * returned and the key will be removed from the result keys.
     */
    public java.util.Map getAttributes(java.util.Set keys, boolean accessible);

    /**
     * Returns a map of all cached object attributes corresponding to the specified keys map from the specified group.
     * If an object corresponding to a specified key does not have an attribute map it will not be returned and the key
     * will be removed from the result keys.
     */
    public java.util.Map getAttributes(java.util.Map keys, boolean accessible);

    /**
     * Removes the group (and all the objects associated to this group) corresponding to the specified name from the
     * cache.
     */
    public void remove();

    /**
     * Removes only the element cached under the key; the group itself and its other elements stay.
     */
    public void remove(java.lang.String key);

    /**
     * Removes all cached items associated with the keys from the specified set from the named group.
     */
    public void remove(java.util.Set keys);

    /**
     * Removes all cached items associated with the keys from the specified map from the named group.
     */
    public void remove(java.util.Map keys);

    /**
     * Removes the whole group, with the removable and overflowToDisk flags given explicitly.
     */
    public void remove(boolean removable, boolean overflowToDisk);

    /**
     * Removes the single element under the key, with explicit removable and overflowToDisk flags.
     */
    public void remove(java.lang.String key, boolean removable, boolean overflowToDisk);

    /**
     * Removes the elements for all keys in the set, with explicit flags.
     */
    public void remove(java.util.Set keys, boolean removable, boolean overflowToDisk);

    /**
     * Removes the elements for all keys of the map, with explicit flags.
     */
    public void remove(java.util.Map keys, boolean removable, boolean overflowToDisk);

    /**
     * Tests whether the group corresponding to a region is empty
     */
    public boolean isEmpty();

    /**
     * Tests whether the group corresponding to a region contains a cache element associated to a specified key
     */
    public boolean containsKey(java.lang.String key);

    /**
     * Returns a set of all keys associated with cached elements in the group corresponding to a region.
     */
    abstract public java.util.Set keySet();

    /**
     * Returns a collection of all cached item in the group corresponding to a region
     */
    abstract public java.util.Collection values();

    /**
     * Invalidate the <tt>default</tt> group associated to this region.
     */
    public void invalidate();

    /**
     * Invalidates the cache element corresponding to a specified key from the group that is instance of the region
     * corresponding to this cache group facade.
     */
    public void invalidate(java.lang.String key);

    /**
     * Invalidates the cache elements corresponding to all keys specified in the SET from the group that is instance of
     * the region corresponding to this cache group facade.
     */
    public void invalidate(java.util.Set keys);

    /**
     * Invalidates the cache elements corresponding to all keys specified in the MAP from the group that is instance of
     * the region corresponding to this cache group facade.
     */
    public void invalidate(java.util.Map keys);

    /**
     * Invalidates the whole group; removable marks the invalidated elements as removable.
     */
    public void invalidate(boolean removable);

    /**
     * Invalidates the single element under the key, with the removable flag.
     */
    public void invalidate(java.lang.String key, boolean removable);

    /**
     * Invalidates the elements for all keys in the set, with the removable flag.
     */
    public void invalidate(java.util.Set keys, boolean removable);

    /**
     * Invalidates the elements for all keys of the map, with the removable flag.
     */
    public void invalidate(java.util.Map keys, boolean removable);

}
