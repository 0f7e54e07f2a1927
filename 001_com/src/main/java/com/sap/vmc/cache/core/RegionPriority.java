package com.sap.vmc.cache.core;

/**
 * The priority of a region when the cache evicts: regions of lower priority are evicted first.
 */
public final class RegionPriority {

    public static final RegionPriority LOWEST = new RegionPriority(0, "LOWEST");

    public static final RegionPriority LOW = new RegionPriority(1, "LOW");

    public static final RegionPriority MEDIUM = new RegionPriority(2, "MEDIUM");

    public static final RegionPriority HIGH = new RegionPriority(3, "HIGH");

    public static final RegionPriority HIGHEST = new RegionPriority(4, "HIGHEST");

    /**
     * The order must match getPriority(), because getRegionPriority indexes this array by the
     * number.
     */
    private static final RegionPriority[] PRIORITIES = {LOWEST, LOW, MEDIUM, HIGH, HIGHEST};

    private final int priority;
    private final String name;

    private RegionPriority(int priority, String name) {
        this.priority = priority;
        this.name = name;
    }

    /**
     * @return the priority of the number getPriority gives
     */
    public static RegionPriority getRegionPriority(int priority) {
        // Only 0 to 4 are valid; any other value throws ArrayIndexOutOfBoundsException.
        return PRIORITIES[priority];
    }

    public int getPriority() {
        return priority;
    }

    public String toString() {
        return name;
    }
}
