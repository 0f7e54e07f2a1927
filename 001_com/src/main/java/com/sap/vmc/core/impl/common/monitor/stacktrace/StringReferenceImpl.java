package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.StringReference;
import com.sap.vmc.core.monitor.stacktrace.Type;

/**
 * This class represents a StringReference object.
 *
 */
public final class StringReferenceImpl extends ReferenceImpl implements StringReference {

    private final String value;

    /**
     * Constructor. This constructor is used to create an instance and set
     * the corresponding values.
     *
     * @param address the address that points to the memory location of the object data
     * @param type the type of the StringReference object
     * @param isReadOnly Indicates whether the string is read only. Meaning that
     * no object from the thrown and rethrown path is referenced.
     * @param value the string value
     */
    public StringReferenceImpl(long address, Type type, boolean isReadOnly, String value) {
        super(address, type, isReadOnly);
        // A null value is allowed here, and toString then returns null.
        this.value = value;
    }

    /**
     * Returns the string representation of this String Reference.
     *
     * @return the string representation of this String Reference
     */
    public String toString() {
        // Prints the string's content, not type@address as other references do.
        return value;
    }

    /**
     * Returns the the string value of this object reference.
     *
     * @return the string value
     */
    public String getValue() {
        return this.value;
    }

}
