package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ByteValue;

/**
 * The standard implementation for <code>ByteValue</code>.
 */
public final class ByteValueImpl implements ByteValue {

    /**
     * The value.
     */
    private final byte value;

    /**
     * The only constructor for <code>ByteValueImpl</code>.
     * 
     * @param value
     *            the value
     */
    public ByteValueImpl(final byte value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Prints the signed decimal value, so a byte 0xFF shows as -1.
        return "" + this.value;
    }

    /**
     * {@inheritDoc}
     */
    public byte getValue() {
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Sign-extended, so -1 hashes to -1; equal values always hash alike.
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        return (object instanceof ByteValue)
                && (getValue() == ((ByteValue) object).getValue());
    }
    
}
