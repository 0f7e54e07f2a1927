package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ShortValue;

/**
 * Represents a ShortValue
 *
 */
public final class ShortValueImpl implements ShortValue {

    private final short value;

    /**
     * Constructor
     */
    public ShortValueImpl(short value) {
        this.value = value;
    }

    /**
     * Returns the string representation of this variable. This is the string
     * representation of the variables value.
     *
     * @return the string representation of this variable
     */
    public String toString() {
        return value+"";
    }

    public short getValue() {
        return value;
    }

    public int hashCode() {
        // A short widens to int with no loss, so equal values hash equally.
        return value;
    }

    public boolean equals(Object other) {
        // Any ShortValue implementation with the same value is equal.
        return other instanceof ShortValue && getValue() == ((ShortValue)other).getValue();
    }

}
