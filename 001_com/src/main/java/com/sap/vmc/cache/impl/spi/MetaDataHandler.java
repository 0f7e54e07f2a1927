package com.sap.vmc.cache.impl.spi;

import com.sap.vmc.cache.core.ElementAttributes;
import com.sap.vmc.cache.core.ElementConfiguration;

import java.util.Set;

/**
 * Handles the meta-data of the cached elements of a cache region.
 */
public interface MetaDataHandler {

  /**
   * This method is to be called when an element is put into the cache.
   *
   * Cache element meta-data is used to store some information
   * about data elements in cache regions. This information
   * includes the cached key and the size of the data element.
   *
   * @param key the key that <code>ElementAttributes</code> are being changed - that holds information about them.
   * @param region the region of the element
   * @param size the size of the object that we need to put into the cache
   * @param flags modifiers for this entry
   * @param cfg the original configuration parameters from CacheRegionAdmin to check them   for consistency.
   * @return 0 if the put operation is successful. A negative value if otherwise.
   */
  int put(String key, String region, int size, int flags, ElementConfiguration cfg);

  /**
   * This method is to be called when an element is removed from the cache.
   *
   * Deletes the cache element meta-data from the
   * underlying SCs.
   *
   * @param key - The key to the cached data element.
   * @return 0 if the remove operation is successful.
   * A negative value if otherwise.
   *
   */
  int removeKey(String key);

  /**
   * This method is called to "touch" the <code>ElementAttributes</code>.
   *
   * Updates the cache element meta-data to indicate the
   * time elapsed since it was last accessed.
   *
   * @param key - The key to the cached data element.
   * @return true if the update operation is successful, false if otherwise.
   */
  boolean update(String key);


  /**
   * Sets this cache element's expiration time to now.
   *
   * @param key - The key to the cached data element.
   * @return 0 if the invalidate operation is successful.
   * A negative value if otherwise.
   *
   */
  int invalidate(String key);

  /**
   * Get the <code>ElementAttributes</code> referenced by the cache key.
   *
   * @param key - cache region key to retrieve <code>ElementAttributes</code>
   * @return the <code>ElementAttributes</code> of the object.
   */
  ElementAttributes getElementAttributes(String key);


  /**
   * Destroys the meta data for this region.
   */
  void delete();


  /**
   * This method returns the number of elements in the underlying set
   * of cache meta-data.
   *
   * @return the number of elements in the metadaata
   */
  int getCount();

  /**
   * see getCount
   *
   * @return data elements in Shared Map (-size)
   */
  int getSize();  // returns the current size of the region know to the metahandler

  /**
   * Chooses the least recently used element from the underlying
   * set of meta-data.
   *
   * @return a <code>String</code> representing the key of the cache element that needs to be evicted.
   * If the returned element is null, no elements are evicted.
   *
   */
  String chooseLru();

  /**
   * Returns the LRU bucket number of the element with the given key.
   *
   * @param key - The key for which to return the bucket number.
   *
   */
  int getLruBucketNumber(String key);

  /**
   * Used to check if an element exists in the underlying set
   * of cache meta-data.
   *
   * @param key - The key to the cached data element.
   * @return Returns true if the specified element exists in the cache.
   * False if otherwise.
   *
   */
  boolean exists(String key);

  /**
   * This method returns the time of the last put or update in milliseonds (epoche).
   *
   * @return System.currentTimeMillis of last put or update.
   */

  long getLastUsedTime();


  /**
   * Updates the meta-data of this cache region for the given keys.
   *
   * @param updatedKeys is the set of keys that do not exist in the cache.
   * @return <code>Set</code> The set of keys that can be added to the cache
   */
   Set update (Set updatedKeys);

}
