package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.UnknownValue;

/**
 * An object about which no value is known.
 * <p>
 * This object was constructed, for example, when the sampled object has been sample since the object
 * value could not be read from the sampled object.
 * </p>
 *
 */
public final class UnknownValueImpl implements UnknownValue {
    /***************************************************************************
     * Attributes
     **************************************************************************/

    /** A static value for all the variables to share. */
    private static final UnknownValueImpl unknownValue = new UnknownValueImpl();

    /***************************************************************************
     * Methods
     **************************************************************************/

    /**
     * The static method for getting a value.
     *
     * @return the static unknown value
     */
    public static UnknownValueImpl getUnknownValue() {
        // Always the same instance, shared by all unknown values.
        return unknownValue;
    }

    /**
     * Returns the string representation of this unknown value.
     *
     * @return the string representation of this unknown value, which is always
     *		<code>"&lt;unknown value&gt;"</code>
     */
    public String toString() {
        // No value is known, so the text is fixed.
        return "<unknown value>";
    }

    /**
     * Private constructor.
     */
    private UnknownValueImpl() {
        // Private so that the shared instance stays the only one.
        super();
    }
}
