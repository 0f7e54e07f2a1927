// Stand-in for another host's region cache (de.hybris.platform.regioncache): produces the value of a
// key that the cache does not hold yet.
package de.hybris.platform.regioncache;

import de.hybris.platform.regioncache.key.CacheKey;

public interface CacheValueLoader<V> {
  V load(CacheKey key) throws CacheValueLoadException;
}
