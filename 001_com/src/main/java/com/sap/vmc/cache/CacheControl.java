package com.sap.vmc.cache;

/**
 * This interface provides support for different scenarios of cache elements invalidation. To undo the invalidation of
 * the cache elements, the regard <code>removeGroup</code> method can be used.
 * 
 * 
 * @see CacheFacade CacheFacade
 * @see CacheGroup CacheGroup
 */
public interface CacheControl {

    /**
     * Invalidates all cache elements for the default group.
     * <p>
     * If the default group does not exist, an empty group will be created.
     * 
     * @see CacheGroup#remove()
     */
    void invalidate();

    /**
     * Invalidates all cache elements for the group if the specified name.
     * <p>
     * If named group does not exist, an empty group will be created.
     * 
     * @param groupName
     *            the name of the group whose invalidation is desired.
     * @see CacheFacade#removeGroup(String)
     */
    void invalidateGroup(String groupName);

    /**
     * Invalidate a single cache element for the default group.
     * <p>
     * If the element does not exist, an empty group for the specified key will be created. The default group will be
     * created if it does not exist.
     * 
     * @param key
     *            the key of the cache element which desired to be invalidated.
     */
    void invalidate(java.lang.String key);

    /**
     * Invalidate the cache elements with the regard key set for the default group.
     * <p>
     * If the element does not exist, an empty group for the specified key will be created. The default group will be
     * created if it does not exist.
     * 
     * @param keys
     *            the keys of the cache elements which desired to be invalidated
     */
    void invalidate(java.util.Set keys);

    /**
     * Invalidate the cache elements with the regard attributes map for the default group.
     * 
     * @param attributes
     *            the attributes of the cache elements which desired to be invalidated
     */
    void invalidate(java.util.Map attributes);

    /**
     * Invalidate the cache elements with the regard attributes map for the group if the specified name.
     * <p>
     * If named group does not exist, an empty group will be created.
     * 
     * @param attributes
     *            the attributes of the cache elements which desired to be invalidated
     * @param groupName
     *            the name of the group of the cache element
     */
    void invalidate(java.util.Map attributes, String groupName);

    /**
     * Invalidates all cache elements for the default group.
     * <p>
     * If the default group does not exist, an empty group will be created.
     * 
     * @param removable
     *            specifies whether the invalidated cache element should be def. removable; default value is false.
     */
    void invalidate(boolean removable);

    /**
     * Invalidates all cache elements for the group if the specified name.
     * <p>
     * If named group does not exist, an empty group will be created.
     * 
     * @param groupName
     *            the name of the group whose invalidation is desired.
     * @param removable
     *            specifies whether the invalidated cache element should be def. removable; default value is false.
     */
    void invalidateGroup(String groupName, boolean removable);

    /**
     * Invalidate a single cache element for the default group.
     * <p>
     * If the element does not exist, an empty group for the specified key will be created. The default group will be
     * created if it does not exist.
     * 
     * @param key
     *            the key of the cache element which desired to be invalidated.
     * @param removable
     *            specifies whether the invalidated cache element should be def. removable; default value is false.
     */
    void invalidate(java.lang.String key, boolean removable);

    /**
     * Invalidate the cache elements with the regard key set for the default group.
     * <p>
     * If the element does not exist, an empty group for the specified key will be created. The default group will be
     * created if it does not exist.
     * 
     * @param keys
     *            the keys of the cache elements which desired to be invalidated
     * @param removable
     *            specifies whether the invalidated cache element should be def. removable; default value is false.
     */
    void invalidate(java.util.Set keys, boolean removable);

    /**
     * Invalidate the cache elements with the regard attributes map for the default group.
     * 
     * @param attributes
     *            the attributes of the cache elements which desired to be invalidated
     * @param removable
     *            specifies whether the invalidated cache element should be def. removable; default value is false.
     */
    void invalidate(java.util.Map attributes, boolean removable);

    /**
     * Invalidate the cache elements with the regard attributes map for the group if the specified name.
     * <p>
     * If named group does not exist, an empty group will be created.
     * 
     * @param attributes
     *            the attributes of the cache elements which desired to be invalidated
     * @param groupName
     *            the name of the group of the cache element
     * @param removable
     *            specifies whether the invalidated cache element should be def. removable; default value is false.
     */
    void invalidate(java.util.Map attributes, String groupName, boolean removable);

}
