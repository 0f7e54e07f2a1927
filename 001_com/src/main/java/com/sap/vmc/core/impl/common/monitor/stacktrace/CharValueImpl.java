package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.CharValue;

/**
 * The standard implementation for <code>CharValue</code>.
 */
public final class CharValueImpl implements CharValue {

    /**
     * The value.
     */
    private final char value;

    /**
     * The only constructor for <code>CharValueImpl</code>.
     * 
     * @param value
     *            the value
     */
    public CharValueImpl(final char value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Prints the character itself, not its numeric code.
        return "" + this.value;
    }

    /**
     * {@inheritDoc}
     */
    public char getValue() {
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Widened without sign, so the hash is the code point from 0 to 65535.
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        return (object instanceof CharValue)
                && (getValue() == ((CharValue) object).getValue());
    }
    
}
