/*
 * A closed set of plugin kinds: the private constructor allows only these three instances, and
 * with no equals override they compare by identity.
 */
package com.sap.vmc.cache.admin;

/**
 * The kinds of cache plugins.
 */
public final class PluginType {

    public static final PluginType STORAGE_PLUGIN = new PluginType();

    public static final PluginType EVICTION_PLUGIN = new PluginType();

    public static final PluginType CACHE_READER_PLUGIN = new PluginType();

    private PluginType() {
    }
}
