/*
 * Immutable repeat interval held as a millisecond count; equality and hash depend only on that
 * count, so a period built from days, hours and minutes equals one built from the same
 * milliseconds.
 */
package com.sap.vmc.cache.core;

/**
 * The period an absolute eviction time repeats with, in milliseconds.
 */
public class EvictionPeriod {

    private static final long MINUTE = 60L * 1000L;

    public static final EvictionPeriod HOURLY = new EvictionPeriod(0, 1, 0);

    public static final EvictionPeriod DAILY = new EvictionPeriod(1, 0, 0);

    public static final EvictionPeriod WEEKLY = new EvictionPeriod(7, 0, 0);

    private final long milliSeconds;

    public EvictionPeriod(long milliSeconds) {
        this.milliSeconds = milliSeconds;
    }

    public EvictionPeriod(int days, int hours, int minutes) {
        // Widens to long before multiplying, so large day counts do not overflow int; DAILY, for
        // example, is (1*24+0)*60+0 = 1440 minutes, times 60000 = 86,400,000 ms.
        this(((days * 24L + hours) * 60L + minutes) * MINUTE);
    }

    public long getMilliSeconds() {
        return milliSeconds;
    }

    public boolean equals(Object o) {
        return o instanceof EvictionPeriod && ((EvictionPeriod) o).milliSeconds == milliSeconds;
    }

    public int hashCode() {
        return (int) (milliSeconds ^ (milliSeconds >>> 32));
    }

    public String toString() {
        return milliSeconds + "ms";
    }
}
