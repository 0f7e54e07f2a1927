/*
 * Wraps one immutable boolean as a BooleanValue; equals accepts any BooleanValue whose getValue
 * matches, and hashCode depends only on the same flag.
 */
package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.BooleanValue;

/**
 * The standard implementation for <code>BooleanValue</code>.
 */
public final class BooleanValueImpl implements BooleanValue {

    /**
     * The value.
     */
    private final boolean value;

    /**
     * The only constructor for <code>BooleanValueImpl</code>.
     * 
     * @param value
     *            the value
     */
    public BooleanValueImpl(final boolean value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Concatenation with the empty string yields "true" or "false".
        return "" + this.value;
    }

    /**
     * {@inheritDoc}
     */
    public boolean getValue() {
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // true hashes to 0 and false to 1, so values that compare equal always share a hash.
        return (this.value) ? 0 : 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        return (object instanceof BooleanValue)
                && (getValue() == ((BooleanValue) object).getValue());
    }
    
}
