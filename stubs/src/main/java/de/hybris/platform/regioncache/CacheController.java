// Stand-in for another host's region cache (de.hybris.platform.regioncache): the host's access to
// all its cache regions, handed in by the host.
package de.hybris.platform.regioncache;

import java.util.Collection;

import de.hybris.platform.regioncache.key.CacheKey;
import de.hybris.platform.regioncache.region.CacheRegion;

public interface CacheController {
  Collection<CacheRegion> getRegions();

  /** The cached value of the key; if there is none, the loader's value, which is then cached. */
  <T> T getWithLoader(CacheKey key, CacheValueLoader<T> loader);

  void remove(CacheKey key);
}
