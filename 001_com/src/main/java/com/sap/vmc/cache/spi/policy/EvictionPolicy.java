package com.sap.vmc.cache.spi.policy;

import com.sap.vmc.cache.core.ElementAttributes;
import com.sap.vmc.cache.core.ElementConfiguration;
import com.sap.vmc.cache.spi.Pluggable;

public interface EvictionPolicy extends Pluggable {

    /**
     * Records a new entry and returns an int result.
     */
    int onPut(String key, String description, int size, int exponent, ElementConfiguration chattingAgent);

    /**
     * performs any algorithm specific processing for an item which is returned from the
     * region in response to a cache hit
     */
    boolean onAccess(String key);

    /**
     * Called when a key is removed; returns an int result.
     */
    public int onRemove(String key);

    public int onInvalidate(String key);

    int getCount();
    int getSize();

    /**
     * Picks the key to evict next.
     */
    String choose();

    boolean exists(String key);

    public abstract ElementAttributes getElementAttributes(String spec) ;


    /**
     * Time of the most recent use.
     */
    public abstract long getLastUsedTime();
}
