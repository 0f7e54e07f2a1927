// Stand-in for another host's region cache (de.hybris.platform.regioncache.region): one named region
// of cached values.
package de.hybris.platform.regioncache.region;

import java.util.Collection;

import de.hybris.platform.regioncache.CacheValueLoader;
import de.hybris.platform.regioncache.key.CacheKey;

public interface CacheRegion {
  String getName();

  long getCacheMaxEntries();

  Object get(CacheKey key);

  boolean containsKey(CacheKey key);

  <T> T getWithLoader(CacheKey key, CacheValueLoader<T> loader);

  Collection<CacheKey> getAllKeys();

  /** Removes the key's value; with invalidate, the host's listeners are told of it. */
  Object remove(CacheKey key, boolean invalidate);

  void clearCache();
}
