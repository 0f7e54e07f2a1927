package com.sap.vmc.cache.spi.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * A datum retrieved from the cache.
 */
public interface CacheObject {

    public Object getValue();

    public Map getAttributes();

    /**
     * A shared mutable map; anything added to it is seen by every user.
     */
    public static final Map NO_ATTRIBUTE_UPDATE = new HashMap();
}
