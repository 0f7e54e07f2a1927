// Stand-in for another host's region cache (de.hybris.platform.regioncache): a value that could not
// be loaded into the cache.
package de.hybris.platform.regioncache;

public class CacheValueLoadException extends RuntimeException {
}
