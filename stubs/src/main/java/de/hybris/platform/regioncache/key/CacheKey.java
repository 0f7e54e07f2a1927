// Stand-in for another host's region cache (de.hybris.platform.regioncache.key): the key of a cached
// value.
package de.hybris.platform.regioncache.key;

public interface CacheKey {
  String getTenantId();
}
