package com.sap.cd.cml.spi.resource;

import com.sap.util.cache.spi.Pluggable;

import java.util.Map;

/**
 * Interface implemented to generate the cache object that is associated to a specified cache id
 *
 */
public interface CacheReader extends Pluggable {

	/**
	 * Cache reader implementation used to generate the cache objects for the specified scope.
	 * @param scopeId the cache id
	 * @param energyContext an implementation-specific context. This can be null.
	 * @return null if it's not possible to generate the cache object for the specified scope, otherwise a non null
	 * cache object.
	 */
	public CacheObject get(String scopeId, Object energyContext);

	/**
	 * Batch version of the {@link #get(String, Object)}.
	 * The Map argument contains as keys the scope ids and as values the additional context that should be specified
	 * each time. The result returned is also a Map with all the ids for which a cache object has been generated
	 * as keys and each cache object as value.
	 * @param param the Map with the scope ids and the additional context to generate the cache objects
	 * @return null if no cache object could be generated for any of the specified scopes, otherwise a Map with
	 * all the created cache objects.
	 */
	public Map get(Map param);

}
