package com.sap.util.cache;

/**
 * The period an absolute eviction time repeats with; the element configurations only carry it.
 */
public final class EvictionPeriod {
}
