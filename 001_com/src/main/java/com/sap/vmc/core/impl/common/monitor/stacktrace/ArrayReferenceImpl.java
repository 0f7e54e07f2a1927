package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ArrayReference;
import com.sap.vmc.core.monitor.stacktrace.Value;

import java.util.Map;

/**
 * The only generic implementation of <code>ArrayReference</code>.
 */
public final class ArrayReferenceImpl extends ReferenceImpl implements
        ArrayReference, Resolvable {

    /**
     * An array's length.
     */
    private final int length;

    /**
     * The values of the array's components. These values can can be less than
     * length long.
     */
    private final Value[] values;

    /**
     * A constant array element of size 0.
     */
    private static final Value[] noValues = {};

    /**
     * The only constructor for a <code>ArrayReferenceImpl</code>.
     * 
     * @param address
     *            the referenced objects address
     * @param type
     *            the objects type
     * @param mayBeCollected
     *            <code>true</code> if the object may have been collected,
     *            otherwise <code>false</code>
     * @param length
     *            the arrays length
     * @param values
     *            the values stored in the array
     * @throws IllegalArgumentException
     *             if <code>length</code> is negative or the number of values
     *             greater than the specified length
     */
    public ArrayReferenceImpl(final long address, final ArrayTypeImpl type,
                              final boolean mayBeCollected, final int length,
                              final Value[] values) {
        super(address, type, mayBeCollected);

        // The length comes from the dump and may exceed the number of stored values, since storing
        // components is capped.
        if (length < 0) {
            throw new IllegalArgumentException("length < 0");
        }

        this.length = length;

        // Null and empty input share one empty array, so getNrOfStoredValues returns 0 for both
        // and resolve never sees null.
        if ((values == null) || (values.length == 0)) {
            // nothing more to do, represent as empty array
            this.values = noValues;
        } else {
            // Stored values are a prefix of the array; more values than the length would make
            // indexes past the length unreachable.
            if (values.length > length) {
                throw new IllegalArgumentException("values.length > length");
            }

            // Copied so that later changes to the caller's array cannot alter this reference, and
            // resolve only rewrites the copy.
            this.values = values.clone();
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getLength() {
        return this.length;
    }

    /**
     * {@inheritDoc}
     */
    public int getNrOfStoredValues() {
        return this.values.length;
    }

    /**
     * {@inheritDoc}
     */
    public Value getValue(final int index) {

        // The bound is the logical length, not the stored count, so an index inside the array but
        // past the stored values is still valid.
        if ((index < 0) || (index >= this.length)) {
            throw new IndexOutOfBoundsException();
        }
        // Components that were not stored, for example index 7 with length 10 and 5 stored values,
        // yield the shared unknown value instead of failing.
        return (index < this.values.length)
               ? this.values[index]
               : UnknownValueImpl.getUnknownValue();
    }

    /* (non-Javadoc)
     * @see com.sap.vmc.core.impl.common.monitor.stacktrace.Resolvable#resolve(java.util.Map)
     */
    public void resolve(final Map resolverMap) {
        ResolveHelper.resolve(resolverMap, this.values);
    }
}
