// Stand-in for another host's region cache (de.hybris.platform.regioncache.test): a loader that
// loads one given value for any key.
package de.hybris.platform.regioncache.test;

import de.hybris.platform.regioncache.CacheValueLoadException;
import de.hybris.platform.regioncache.CacheValueLoader;
import de.hybris.platform.regioncache.key.CacheKey;

public class TestCacheValueLoader<V> implements CacheValueLoader<V> {
  private final V value;

  public TestCacheValueLoader(V value) {
    this.value = value;
  }

  public V load(CacheKey key) throws CacheValueLoadException {
    return value;
  }
}
