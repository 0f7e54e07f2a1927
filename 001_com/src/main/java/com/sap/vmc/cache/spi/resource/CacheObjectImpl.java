/*
 * Keeps the value and attribute map passed to the constructor in protected fields and returns them
 * unchanged from the two getters.
 */
package com.sap.vmc.cache.spi.resource;

import java.util.Map;

/**
 * A simple implementation
 */
public class CacheObjectImpl implements CacheObject {
    protected Object value;
    protected Map attributes;

    public CacheObjectImpl(Object value, Map attributes) {
        this.value = value;
        this.attributes = attributes;
    }

    public Object getValue() {
        return value;
    }

    public Map getAttributes() {
        return attributes;
    }

}
