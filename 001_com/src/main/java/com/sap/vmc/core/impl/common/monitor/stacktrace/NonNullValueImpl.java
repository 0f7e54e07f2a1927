package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.NonNullValue;

/**
 * An object which is not null but cannot be represented by a more specific <code>Value</code>
 * object.
 * <p>
 * This object was constructed, for example, when the sampled object is part of an
 * object hierarchy which has not been sampled. Only the first level of the sampled
 * object is added in such cases. Therefore, objects whose type cannot be deduced
 * from the actual element are translated to an object of this class.
 * </p>
 *
 */
public final class NonNullValueImpl implements NonNullValue {
    /***************************************************************************
     * Attributes
     **************************************************************************/

    /** A static value for all the variables to share. */
    private static final NonNullValueImpl nonNullValue = new NonNullValueImpl();

    /***************************************************************************
     * Methods
     **************************************************************************/

    /**
     * The static method for getting a value.
     *
     * @return the static non null value
     */
    public static NonNullValueImpl getNonNullValue() {
        // Always returns the same instance, so identity comparison against it works.
        return nonNullValue;
    }

    /**
     * Returns the string representation of this non null value.
     *
     * @return the string representation of this non null value, which is always
     *		<code>"&lt;unknown object&gt;@&lt;unknown address&gt;"</code>
     */
    public String toString() {
        // No type or address is known, which is why both parts of the text are placeholders.
        return "<unknown object>@<unknown address>";
    }

    /**
     * Private constructor.
     */
    private NonNullValueImpl() {
        // Private so that the shared instance stays the only one.
        super();
    }
}
