package com.sap.vmc.cache.core;

/**
 * The limits of a region's size and count quota: eviction starts above the start of eviction
 * limit; the critical limit lies above it and the upper limit above that.
 */
public final class QuotaLevel {

    /**
     * The byte is the index into the per-level quota arrays, such as DEFAULT_SIZE_QUOTA.
     */
    public static final QuotaLevel START_OF_EVICTION_LIMIT = new QuotaLevel((byte) 0);

    public static final QuotaLevel CRITICAL_LIMIT = new QuotaLevel((byte) 1);

    public static final QuotaLevel UPPER_LIMIT = new QuotaLevel((byte) 2);

    private final byte level;

    /**
     * The constructor is private, so only these three levels exist and they can be compared by
     * identity.
     */
    private QuotaLevel(byte level) {
        this.level = level;
    }

    /**
     * @return the index of the level, 0 to 2
     */
    public byte toByte() {
        return level;
    }
}
