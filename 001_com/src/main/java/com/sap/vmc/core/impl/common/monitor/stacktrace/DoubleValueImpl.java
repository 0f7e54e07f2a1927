/*
 * Wraps one immutable double as a DoubleValue; equals compares it with == against any DoubleValue,
 * and hashCode folds its raw bit pattern.
 */
package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.DoubleValue;

/**
 * The standard implementation for <code>DoubleValue</code>.
 */
public final class DoubleValueImpl implements DoubleValue {

    /**
     * The value.
     */
    private final double value;

    /**
     * The only constructor for <code>DoubleValueImpl</code>.
     * 
     * @param value
     *            the value
     */
    public DoubleValueImpl(final double value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Uses Java's double-to-string conversion, e.g. 1.0 prints as "1.0".
        return "" + this.value;
    }

    /**
     * {@inheritDoc}
     */
    public double getValue() {
        return this.value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // XORs the high 32 bits of the pattern into the low 32; e.g. 1.0 has bits
        // 0x3FF0000000000000, giving hash 0x3FF00000.
        final long bits = Double.doubleToLongBits(this.value);
        return (int) (bits ^ (bits >> 32));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        return (object instanceof DoubleValue)
                && (getValue() == ((DoubleValue) object).getValue());
    }
    
}
