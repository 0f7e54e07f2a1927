package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.AddressValue;

/**
 * A simple implementation for storing the address of an object used as a place
 * holder until the object is resolved.
 */
public final class AddressValueImpl implements AddressValue {

    /**
     * The address.
     */
    private final long address;

    /**
     * The only constructor.
     * 
     * @param address
     *            the address
     * @throws IllegalArgumentException
     *             if <code>address</code> is <code>0</code>
     */
    public AddressValueImpl(final long address) {
        // Zero is rejected because zero is what callers use for a null reference, so an address
        // value always names a real object.
        if (address == 0L) {
            throw new IllegalArgumentException("address is 0");
        }
        this.address = address;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "<unknown object>@" + Long.toHexString(this.address);
    }

    /**
     * {@inheritDoc}
     */
    public long getAddress() {
        return this.address;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones so addresses differing only above bit 31 still
        // spread; equal addresses give equal hashes, as equals requires.
        return (int) (this.address ^ (this.address >> 32));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        // Compares against any AddressValue, not just this class, so mixed implementations with
        // the same address are equal.
        return (object instanceof AddressValue)
                && (getAddress() == ((AddressValue) object).getAddress());
    }
    
}
