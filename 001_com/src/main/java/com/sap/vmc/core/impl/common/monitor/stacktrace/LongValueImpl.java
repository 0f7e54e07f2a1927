package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.LongValue;

/**
 * Represents a LongValue
 *
 */
public final class LongValueImpl implements LongValue {

    private final long value;

    /**
     * Constructor
     */
    public LongValueImpl(long value) {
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

    public long getValue() {
        return value;
    }

    public int hashCode() {
        // Folds the high and low 32 bits together. The shift is signed, unlike Long.hashCode,
        // which still keeps hashes consistent with equals.
        return (int)(value ^ (value >> 32));
    }

    public boolean equals(Object other) {
        // Any LongValue holding the same number is equal.
        return other instanceof LongValue && getValue() == ((LongValue)other).getValue();
    }

}
