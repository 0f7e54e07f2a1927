package com.sap.vmc.cache.spi.resource;

import com.sap.vmc.cache.spi.Pluggable;

import java.util.Map;

public interface CacheReader extends Pluggable {
    
    /**
     * Gets the data requested by a key.
     * @param regionName the cache region name
     * @param key the key of the requested data
     */
    public CacheObject get(String regionName, Object key);

    /**
     * Bulk lookup; takes a map of keys and returns a map of results.
     */
    public Map get(Map keySet);

}
