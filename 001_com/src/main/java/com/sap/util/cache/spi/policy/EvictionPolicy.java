package com.sap.util.cache.spi.policy;

import com.sap.util.cache.spi.Pluggable;

/**
 * Interface for eviction policies for the cache SPI.
 */
public interface EvictionPolicy extends Pluggable {

    /**
     * Add an element.
     *
     * @param key the key of the element
     * @param attributes the attributes of the element
     */

    void onPut(String key, ElementAttributes attributes);

    /**
     * Checks if an element exists.
     *
     * @param key the key of the element
     * @return true if an element with the given key exists
     */
    boolean exists(String key);

    /**
     * Choose an element to evict.
     *
     * @return the key of the element or null if no element exists
     */
    String choose();

    /**
     * Notify eviction policy that an element has been accessed.
     *
     * @param key the key of the element
     */
    void onAccess(String key);

    /**
     * Notify eviction policy that an element has invalidated.
     *
     * @param key the key of the element
     */
    void onInvalidate(String key);

    /**
     * Notify eviction policy that an element was explicitly removed.
     *
     * @param key the key of the element
     */
    void onRemove(String key);

    /**
     * Get the number of elements being managed by this policy.
     *
     * @return the number of elements
     */
    int getCount();

    /**
     * Get the current allocated size of all elements managed by this policy.
     * A value of 0 indicates that no size monitoring is done
     * by the policy.
     *
     * @return the current allocated size
     */
    int getSize();

    /**
     * Get the attributes for an element.
     *
     * @param key the key of the element
     * @return the attributes or null if no element with this key exists
     */
    ElementAttributes getElementAttributes(String key);
}
