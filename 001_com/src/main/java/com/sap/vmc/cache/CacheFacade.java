package com.sap.vmc.cache;

import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.exception.CacheException;

/**
 * A CacheFacade serves as a streamlined version of CacheRegion and CacheControl interfaces. It is a simple unique point
 * of compact access to the basic cache service. This facade of a cache region introduces the concept of default cache
 * group and reduces the amount of methods clients have to deal with.
 * <p>
 * Respectively, CacheFacade also provides methods for invalidation of the cache elements.
 * 
 * 
 * 
 * @see CacheGroup CacheGroup
 * @see CacheRegion CacheRegion
 */
public interface CacheFacade extends CacheGroup {

    /**
     * Returns the default group element configuration for this cache facade.
     * 
     * @return a ElementConfiguration instance for the default group of the cache facade
     */
    ElementConfiguration getElementConfiguration();

    /**
     * Stores a cache element in the group the specified name.
     * <p>
     * If the group doesn't exist, it will be created first. If a group with the specified name already exists a new
     * element will be inserted in the group with the specified key. If an element with the specified key already exist,
     * it will be replaced with the new one.
     * 
     * @param key
     *            the key of the new cache element.
     * @param value
     *            the value of the new cache element.
     * @param groupName
     *            the name of group the cache element will be inserted into.
     * @exception CacheException
     *                if value is null or key equals null.
     */
    void put(java.lang.String key, java.lang.Object value, java.lang.String groupName) throws CacheException;

    /**
     * Stores a cache element in the group with the specified name.
     * <p>
     * If an element with the key specified in the attributes map already exists, it will be replaced with the new one.
     * If the group with specified name doesn't exist, it will be created first.
     * 
     * @param attributes
     *            the map element with attributes and their values for the new cache element.
     * @param groupName
     *            the name of group of the cache element
     * @exception CacheException
     *                if value in the attributes has not been specified.
     */
    void put(java.util.Map attributes, String groupName) throws CacheException;

    /**
     * Stores a cache element in the group with the specified name.
     * <p>
     * If the group doesn't exist, it will be created first. If a group with the specified name already exists a new
     * element will be inserted in the group with the specified key. If an element with the specified key already exist
     * and its existing value is not broadcastable, it will be replaced with the new one.
     * 
     * @param key
     *            the key of the new cache element.
     * @param value
     *            the value of the new cache element.
     * @param groupName
     *            the name of group the cache element will be inserted into.
     * @param removable
     *            indicates whether the cache element should be def. removable; default value is false.
     * @param overflowToDisk
     *            indicates whether the cache should spools the element to disk when it overflows in memory; default
     *            value is false.
     * @exception CacheException
     *                if value is null or key equals null.
     */
    void put(java.lang.String key, java.lang.Object value, java.lang.String groupName, boolean removable,
            boolean overflowToDisk) throws CacheException;

    /**
     * Stores a cache element in the group with the specified name.
     * <p>
     * If an element with the key specified in the attributes map already exists, it will be replaced with the new one.
     * If the group with specified name doesn't exist, it will be created first. If an element with the specified key
     * already exist and its existing value is not broadcastable element will be replaced with the new one.
     * 
     * @param attributes
     *            the map element with attributes and their values for the new cache element.
     * @param groupName
     *            the name of group of the cache element
     * @param removable
     *            indicates whether the cache element should be def. removable; default value is false.
     * @param overflowToDisk
     *            indicates whether the cache should spools the element to disk when it overflows in memory; default
     *            value is false.
     * @exception CacheException
     *                if value in the attributes has not been specified.
     */
    void put(java.util.Map attributes, String groupName, boolean removable, boolean overflowToDisk)
            throws CacheException;

    /**
     * Stores a cache element in the group with the specified name.
     * <p>
     * If the group doesn't exist, it will be created first. If a group with the specified name already exists a new
     * element will be inserted in the group with the specified key. If an element with the specified key already exist,
     * it will be replaced with the new one.
     * 
     * @param key
     *            the key of the new cache element.
     * @param value
     *            the value of the new cache element.
     * @param attributes
     *            the attributes of the new cache element.
     * @param groupName
     *            the name of group the cache element will be inserted into.
     * @exception CacheException
     *                if value is null or key equals null.
     */
    void put(java.lang.String key, java.lang.Object value, java.util.Map attributes, String groupName)
            throws CacheException;

    /**
     * Stores a map of the cache elements in the group with the specified name.
     * <p>
     * If the group doesn't exist, it will be created first. If a group with the specified name already exists a new
     * element will be inserted in the group with the specified key. If an element with the specified key already exist,
     * it will be replaced with the new one.
     * 
     * @param keyValues
     *            the map that contains the keys and values of the new cache elements.
     * @param attributes
     *            the attributes of the new cache elements.
     * @param groupName
     *            the name of group the cache elements will be inserted into.
     * @exception CacheException
     *                if values is null or keys equal null.
     */
    void put(java.util.Map keyValues, java.util.Map attributes, String groupName) throws CacheException;

    /**
     * Stores a cache element in the group with the specified name.
     * <p>
     * If the group doesn't exist, it will be created first. If a group with the specified name already exists a new
     * element will be inserted in the group with the specified key. If an element with the specified key already exist
     * and its existing value is not broadcastable, it will be replaced with the new one.
     * 
     * @param key
     *            the key of the new cache element.
     * @param value
     *            the value of the new cache element.
     * @param attributes
     *            the attributes of the new cache element.
     * @param groupName
     *            the name of group the cache element will be inserted into.
     * @param removable
     *            indicates whether the cache element should be def. removable; default value is false.
     * @param overflowToDisk
     *            indicates whether the cache should spools the element to disk when it overflows in memory; default
     *            value is false.
     * @exception CacheException
     *                if value is null or key equals null.
     */
    void put(java.lang.String key, java.lang.Object value, java.util.Map attributes, String groupName,
            boolean removable, boolean overflowToDisk) throws CacheException;

    /**
     * Stores a map of the cache elements in the group with the specified name.
     * <p>
     * If the group doesn't exist, it will be created first. If a group with the specified name already exists a new
     * element will be inserted in the group with the specified key. If an element with the specified key already exists
     * and its existing value is not broadcastable, it will be replaced with the new one.
     * 
     * @param keyValues
     *            the map that contains the keys and values of the new cache elements.
     * @param attributes
     *            the attributes of the new cache elements.
     * @param groupName
     *            the name of group the cache elements will be inserted into.
     * @param removable
     *            indicates whether the cache element should be def. removable; default value is false.
     * @param overflowToDisk
     *            indicates whether the cache should spools the element to disk when it overflows in memory; default
     *            value is false.
     * @exception CacheException
     *                if values is null or keys equal null.
     */
    void put(java.util.Map keyValues, java.util.Map attributes, String groupName, boolean removable,
            boolean overflowToDisk) throws CacheException;

    /**
     * Removes all the cache elements of the group with the specified name, the group itself including the attributes,
     * and children of the group (shadowed groups).
     * 
     * @param groupName
     *            the name of group that should be removed.
     */
    void removeGroup(java.lang.String groupName);

    /**
     * Removes all the cache elements of the group with the specified name, the group itself including the attributes,
     * and children of the group (shadowed groups).
     * 
     * @param groupName
     *            the name of group that should be removed.
     */
    void removeGroup(String groupName, boolean sync, boolean waitFlush);

    /**
     * Removes all the cache elements in the map from the group with the specified name.
     * <p>
     * The group itself including the attributes and shadowed groups will be preserved.
     * 
     * @param keys
     *            the map of the keys of the cache elements to be removed.
     * @param groupName
     *            the name of group containing the cache elements.
     */
    void remove(java.util.Map keys, java.lang.String groupName);

    /**
     * Removes all the cache elements in the map from the group with the specified name.
     * <p>
     * The group itself including the attributes and shadowed groups will be preserved.
     * 
     * @param keys
     *            the map of the keys of the cache elements to be removed.
     * @param groupName
     *            the name of group containing the cache elements.
     */
    void remove(java.util.Map keys, java.lang.String groupName, boolean sync, boolean waitFlush);

    /**
     * Invalidate all cache elements of the group corresponding to the specified name.
     * <p>
     * If named group does not exist, an empty group for the specified key will be created.
     * 
     * @param groupName
     *            the name of the group which all cache elements are to be invalidated.
     */
    void invalidateGroup(java.lang.String groupName);

    /**
     * Invalidate all cache elements of the group corresponding to the specified name.
     * <p>
     * If named group does not exist, an empty group for the specified key will be created.
     * 
     * @param groupName
     *            the name of the group which all cache elements are to be invalidated.
     * @param removable
     *            specifies whether the invalidated cache element should be def. removable; default value is false.
     */
    void invalidateGroup(String groupName, boolean removable);

    /**
     * Invalidate all cache elements of the group corresponding to the specified name with the regard attributes.
     * <p>
     * If named group does not exist, an empty group for the specified key will be created.
     * 
     * @param attributes
     *            the attributes of the cache elements in the group which are to be invalidated.
     * @param groupName
     *            the name of the group which all cache elements are to be invalidated.
     */
    void invalidate(java.util.Map attributes, String groupName);

    /**
     * Invalidate all cache elements of the group corresponding to the specified name with the regard attributes.
     * <p>
     * If named group does not exist, an empty group for the specified key will be created.
     * 
     * @param attributes
     *            the attributes of the cache elements in the group which are to be invalidated.
     * @param groupName
     *            the name of the group which all cache elements are to be invalidated.
     * @param removable
     *            specifies whether the invalidated cache element should be default removable.
     */
    void invalidate(java.util.Map attributes, String groupName, boolean removable);

}
