package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.FloatValue;

/**
 * Represents a FloatValue
 *
 */
public final class FloatValueImpl implements FloatValue {

    private final float value;

    /**
     * Constructor
     */
    public FloatValueImpl(float value) {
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

    public float getValue() {
        return value;
    }

    public int hashCode() {
        // Hashes the bit pattern, consistent with == for normal values. NaN never equals itself
        // under ==, and 0.0 and -0.0 compare equal but hash differently.
        return Float.floatToIntBits(value);
    }

    public boolean equals(Object other) {
        // Any FloatValue implementation counts as equal, not only this class.
        return other instanceof FloatValue && getValue() == ((FloatValue)other).getValue();
    }

}
