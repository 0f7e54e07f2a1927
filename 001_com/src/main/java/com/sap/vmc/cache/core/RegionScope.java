package com.sap.vmc.cache.core;

/**
 * How far a region, or its invalidations, reach: nowhere, this VM, the instance or the cluster.
 */
public final class RegionScope {

    public static final RegionScope SCOPE_NONE = new RegionScope((byte) 0, "none");

    public static final RegionScope SCOPE_LOCAL = new RegionScope((byte) 1, "local");

    public static final RegionScope SCOPE_INSTANCE = new RegionScope((byte) 2, "instance");

    public static final RegionScope SCOPE_CLUSTER = new RegionScope((byte) 3, "cluster");

    /**
     * The order must match toByte(), because getRegionScope indexes this array by the byte.
     */
    private static final RegionScope[] SCOPES = {SCOPE_NONE, SCOPE_LOCAL, SCOPE_INSTANCE, SCOPE_CLUSTER};

    private final byte scope;
    private final String name;

    private RegionScope(byte scope, String name) {
        this.scope = scope;
        this.name = name;
    }

    /**
     * @return the scope of the byte toByte gives
     */
    public static RegionScope getRegionScope(byte scope) {
        // Only 0 to 3 are valid; any other byte, negative ones included, throws
        // ArrayIndexOutOfBoundsException.
        return SCOPES[scope];
    }

    public byte toByte() {
        return scope;
    }

    public String toString() {
        return name;
    }
}
