package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.IntValue;

/**
 * Represents an IntValue
 *
 */
public final class IntValueImpl implements IntValue {

    private final int value;

    /**
     * Constructor
     */
    public IntValueImpl(int value) {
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

    public int getValue() {
        return value;
    }

    public int hashCode() {
        // The value itself serves as the hash, so equal values always hash equally.
        return value;
    }

    public boolean equals(Object other) {
        // Compares through the interface, so other IntValue implementations with the same value
        // are equal.
        return other instanceof IntValue && getValue() == ((IntValue)other).getValue();
    }

}
